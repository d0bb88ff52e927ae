/*
 * Orders accessibility beans for traversal by walking from the top-left bean to touching
 * neighbours. sortByPosition sorts by top then left, then sortNodes repeatedly moves the current
 * bean into the static sortedNodes list and asks findNextNode for the next one among those left.
 * findNextNode prefers a same-row bean whose left edge equals the current right edge, then the
 * leftmost bean whose top equals the current bottom. If neither exists, it takes the leftmost
 * same-row bean, or, when there is none, the bean with the smallest left and then top. Positions
 * match only by exact edge equality.
 */
package app.accessibility;

import androidx.annotation.Nullable;

import app.ui.common.CommonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * view排序规则
 *
 */
public class ViewOrderSorter {
    /**
     * Shared across calls and cleared at the start of each sortByPosition, so one sort must finish
     * before another starts.
     */
    public static ArrayList<AccessibilityBean> sortedNodes = new ArrayList<>();

    /**
     * Recurses once per bean, so stack depth grows with list size. It empties totalNodes, which is
     * the caller's list. Removal is by identity, since AccessibilityBean does not override equals.
     */
    public static void sortNodes(ArrayList<AccessibilityBean> totalNodes, AccessibilityBean currentNode) {
        sortedNodes.add(currentNode);
        totalNodes.remove(currentNode);
        if (!totalNodes.isEmpty()) {
            AccessibilityBean nextNode = findNextNode(currentNode, totalNodes);
            sortNodes(totalNodes, nextNode);
        }
    }

    /**
     * Example with A(0,0,100,50), B(100,0,200,50), C(0,50,100,100). From A, B shares top 0 and
     * B.left 100 equals A.right, so B is next. From B no row mate remains and C.top 50 equals
     * B.bottom, so C follows.
     */
    public static AccessibilityBean findNextNode(AccessibilityBean currentNode, ArrayList<AccessibilityBean> totalNodes) {
        List<AccessibilityBean> firstList = sameRowNodes(currentNode, totalNodes);
        List<AccessibilityBean> secondList = otherNodes(firstList, totalNodes);
        if (!firstList.isEmpty()) {
            AccessibilityBean firstTmpNode = nodeRightOf(currentNode, firstList);
            if (firstTmpNode != null) {
                return firstTmpNode;
            } else {
                // Candidates below come only from beans outside the current row.
                List<AccessibilityBean> secondTmpList = nodesBelow(currentNode, secondList);
                return secondTmpList.isEmpty() ? firstList.get(0) : secondTmpList.get(0);
            }
        } else {
            List<AccessibilityBean> firstTmpList = nodesBelow(currentNode, secondList);
            return firstTmpList.isEmpty() ? firstNode(totalNodes) : firstTmpList.get(0);
        }
    }

    /**
     * Same row means exactly equal top. Results are sorted by left, so get(0) is the leftmost.
     */
    public static List<AccessibilityBean> sameRowNodes(AccessibilityBean currentNode, ArrayList<AccessibilityBean> totalNodes) {
        ArrayList<AccessibilityBean> nodes = new ArrayList<>();
        for (AccessibilityBean node : totalNodes) {
            if (node != currentNode && node.getRect().top == currentNode.getRect().top) {
                nodes.add(node);
            }
        }
        nodes.sort(Comparator.comparingInt(AccessibilityBean::getLeft));
        return nodes;
    }

    /**
     * contains falls back to identity here, as in sortNodes.
     */
    public static List<AccessibilityBean> otherNodes(List<AccessibilityBean> firstNodes, ArrayList<AccessibilityBean> totalNodes) {
        List<AccessibilityBean> otherSecondList = new ArrayList<>();
        for (AccessibilityBean node : totalNodes) {
            if (!firstNodes.contains(node)) {
                otherSecondList.add(node);
            }
        }
        return otherSecondList;
    }

    /**
     * A bean counts as below only when its top equals the current bottom exactly. Results are
     * sorted by left.
     */
    public static List<AccessibilityBean> nodesBelow(AccessibilityBean currentNode, List<AccessibilityBean> totalNodes) {
        List<AccessibilityBean> tmp = new ArrayList<>();
        for (AccessibilityBean node : totalNodes) {
            if (node.getRect().top == currentNode.getRect().bottom) {
                tmp.add(node);
            }
        }
        tmp.sort(Comparator.comparingInt(AccessibilityBean::getLeft));
        return tmp;
    }

    /**
     * Sorts a copy, so totalNodes keeps its order. Callers reach this only with a non-empty list.
     */
    public static AccessibilityBean firstNode(ArrayList<AccessibilityBean> totalNodes) {
        ArrayList<AccessibilityBean> nodes = new ArrayList<>(totalNodes);
        nodes.sort((node1, node2) -> compareByLeftTop(node1, node2));
        return nodes.get(0);
    }

    @Nullable
    public static AccessibilityBean nodeRightOf(AccessibilityBean currentNode, List<AccessibilityBean> nodes) {
        for (AccessibilityBean node : nodes) {
            if (currentNode.getRect().right == node.getRect().left) {
                return node;
            }
        }
        return null;
    }

    public static int compareByLeftTop(AccessibilityBean node1, AccessibilityBean node2) {
        if (node1.getRect().left != node2.getRect().left) {
            return Integer.compare(node1.getRect().left, node2.getRect().left);
        } else {
            return Integer.compare(node1.getRect().top, node2.getRect().top);
        }
    }

    public static int compareByTopLeft(AccessibilityBean node1, AccessibilityBean node2) {
        if (node1.getRect().top != node2.getRect().top) {
            return Integer.compare(node1.getRect().top, node2.getRect().top);
        } else {
            return Integer.compare(node1.getRect().left, node2.getRect().left);
        }
    }

    /**
     * Sort by position array list.
     *
     * @param allNodes the all nodes
     * @return the array list
     */
    public static ArrayList<AccessibilityBean> sortByPosition(ArrayList<AccessibilityBean> allNodes) {
        // Null or empty input is returned as is. Otherwise allNodes is sorted in place and then
        // emptied by sortNodes, and the result is a fresh copy of sortedNodes.
        if (CommonUtils.isListEmpty(allNodes)) {
            return allNodes;
        } else {
            sortedNodes.clear();
            allNodes.sort((node1, node2) -> compareByTopLeft(node1, node2));
            sortNodes(allNodes, allNodes.get(0));
            return new ArrayList<>(sortedNodes);
        }
    }
}
