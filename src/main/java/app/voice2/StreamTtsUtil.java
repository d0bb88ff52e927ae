/*
 * Turns a repeatedly growing answer text into spoken utterances. Each call to speakWithListener or
 * handleText takes the part beyond lastContent and asks canTtsSpeak and needSplit whether it may
 * be spoken yet. It then either queues the text whole or splits it by punctuation through
 * analyzePunctuation, splitByPunctuation and splitAndDispatch. Pieces are either appended to
 * pendingTexts and played by index through sendToSpeak, startStreamSpeak and speakNext, or sent at
 * once by speakCustom, always via MelveNixManager.speakWithQa with the shared ttsCallback. All
 * state is static: lastContent marks consumed text, speakIndex and substringIndex count utterances
 * and split rounds, the piece flagged as last gets a fresh finalUid, and resetData restores the
 * start state before a new answer.
 */
package app.voice2;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.qa.QaTtsListener;
import com.hihonor.auto.voice.state.VoiceStateMachine;

import app.melvenix.MelveNixManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only speakWithListener, resetData and startStreamSpeak synchronize on lock; the other methods
 * read and change the shared fields without taking it.
 */
public class StreamTtsUtil {
    private static final String TAG = "StreamTtsUtil:";
    /**
     * Single ASCII or full-width punctuation marks; the code tests trimmed one-character pieces
     * against it to drop pieces that are nothing but a mark, so a lone "，" is not spoken as a
     * clause.
     */
    private static final String REGEX_ALL_NO_NORMAL = "[,.;:!?\"'()\\[\\]{}\\-，。！？：；“”‘’（）【】—]";
    private static final String REGEX_ALL_PUNCTUATION =
        "[，：…、。？?!！;；|\t\n\\v\f\r]";

    // 分句拆分正则，按逗号/点/冒号标记的组合选取
    private static final String REGEX_SHORT_COMMA_DOT_COLON =
        "[，：…、。？!！;；|\t\n\\v\f\r]";
    /**
     * Each clause class is the default set minus some ASCII marks; the name lists which of comma,
     * dot and colon are left out, and every class without ASCII ":" also lacks ASCII "?". This one
     * keeps "." but drops ",", ":" and "?".
     */
    private static final String REGEX_SHORT_COMMA_COLON =
        "[，：…、.。？!！;；|\t\n\\v\f\r]";
    private static final String REGEX_SHORT_DOT_COLON =
        "[,，：…、。？!！;；|\t\n\\v\f\r]";
    private static final String REGEX_SHORT_COMMA_DOT =
        "[，：:…、。？?!！;；|\t\n\\v\f\r]";
    private static final String REGEX_SHORT_COMMA =
        "[，：:…、.。？?!！;；|\t\n\\v\f\r]";
    private static final String REGEX_SHORT_DOT =
        "[,，：:…、。？?!！;；|\t\n\\v\f\r]";
    private static final String REGEX_SHORT_COLON =
        "[,，：…、.。？!！;；|\t\n\\v\f\r]";
    private static final String REGEX_SHORT_DEFAULT =
        "[,，：:…、.。？?!！;；|\t\n\\v\f\r]";

    // 整句拆分正则
    private static final String REGEX_WHOLE_DOT_COLON =
        "[。？!！;；|\t\n\\v\f\r]";
    /**
     * Like REGEX_WHOLE_DOT_COLON, each sentence class holds no comma, colon, "、" or "…"; names
     * containing DOT lack ASCII ".", names containing COLON lack ASCII "?".
     */
    private static final String REGEX_WHOLE_COLON =
        "[.。？!！;；|\t\n\\v\f\r]";
    private static final String REGEX_WHOLE_DOT =
        "[。？?!！;；|\t\n\\v\f\r]";
    private static final String REGEX_WHOLE_DEFAULT =
        "[.。？?!！;；|\t\n\\v\f\r]";

    /**
     * Same set as REGEX_ALL_PUNCTUATION; splitClauses uses it to count clauses for canTtsSpeak's
     * first-round check.
     */
    private static final String REGEX_CLAUSE_COMMA =
        "[，：…、。？?!！;；|\t\n\\v\f\r]";
    /**
     * Matches a whole single-line string containing a tag-like "<...>" span; isHtml removes "\n"
     * first because "." does not match line breaks.
     */
    private static final String REGEX_HTML_TAG =
        ".*\\<[^>]+>.*";

    private static final String EMPTY_VALUE = "";
    /**
     * When the first queued text equals this placeholder, speakNext skips waitRadio.
     */
    private static final String THINKING_VALUE = "正在思考";
    private static final String REGEX_ALL_MARK = "[*#$]";
    /**
     * Removes http or https URLs with optional port and path, and also bare dotted tokens such as
     * "example.com".
     */
    private static final String REGEX_ONLY_LINK =
        "(https?://[\\w\\-.]+(:\\d+)?(/[\\w\\-./?%&=~]*)?)|([a-zA-Z0-9]+(\\.[a-zA]+)+)";
    /**
     * Matches citation markers such as "[ref_3]".
     */
    private static final String REGEX_REF_ID = "\\[ref_(\\d+)\\]";
    /**
     * canTtsSpeak treats punctuated text longer than this as ready; handleOtherTurn speaks a
     * single sentence of at most this length directly.
     */
    private static final int MAX_LENGTH = 40;
    /**
     * Number of early split rounds (substringIndex 0 and 1) in which canTtsSpeak accepts text
     * ending on a pause mark rather than a sentence end.
     */
    private static final int MAX_TIMES = 2;
    /**
     * Prefix of the incoming text already consumed; getNewSubstring cuts at its length, so a
     * handler that holds back a trailing piece just leaves it out here and it returns in the next
     * increment.
     */
    public static final AtomicReference<String> lastContent = new AtomicReference<>("");
    /**
     * -1 before any text; getNewSubstring moves it to 0, sendToSpeak and speakCustom each add one
     * per utterance, and speakNext reads it as the index into pendingTexts.
     */
    public static final AtomicInteger speakIndex = new AtomicInteger(-1);
    /**
     * Counts split rounds; processText raises it after each split, so rounds 0 and 1 go to
     * speakFirstTurn and later ones to handleOtherTurn.
     */
    public static final AtomicInteger substringIndex = new AtomicInteger(0);
    /**
     * Java monitors are reentrant, so startStreamSpeak can take this lock again when reached from
     * speakWithListener.
     */
    public static final Object lock = new Object();
    /**
     * Copied from handleText's isStreaming; when true an empty increment ends the answer,
     * isUnfinishedText is false, endsWithTerminator is true and a split's last piece is spoken as
     * final.
     */
    public static volatile boolean streaming = false;
    /**
     * Lets startStreamSpeak play even after the stream started; resetData and startStreamSpeak
     * both set it to false.
     */
    public static volatile boolean restartPending = false;
    /**
     * Set once the first queued text is played; ttsCallback clears it when the last queued text
     * starts while streaming.
     */
    public static volatile boolean streamStarted = false;
    /**
     * When true handleText drops all input; resetData leaves it unchanged.
     */
    public static volatile boolean forbiddenSpeak = false;

    /**
     * Uid given to the utterance flagged as last; onDone2 compares finished uids against it.
     */
    public static volatile String finalUid;
    /**
     * Queued texts in speaking order, indexed by speakIndex; only resetData removes entries, and
     * speakCustom output is never added.
     */
    public static final List<String> pendingTexts = new ArrayList<>();
    /**
     * Receives start and completion events from ttsCallback; cleared by resetData.
     */
    public static QaTtsListener listener;

    /**
     * Runs handleText under lock; a null listener keeps the one set before.
     */
    public static void speakWithListener(
        final String content, boolean isStreaming, final QaTtsListener listener) {
        synchronized (lock) {
            if (listener != null) {
                StreamTtsUtil.listener = listener;
            }
            handleText(content, isStreaming);
        }
    }

    public static void handleText(final String content, boolean isStreaming) {
        if (TextUtils.isEmpty(content)) {
            LogUtils.logInfo(TAG, "stream text is null!");
            return;
        }
        if (forbiddenSpeak) {
            LogUtils.logInfo(TAG, "isForbiddenSpeak ");
            return;
        }
        // 内容与历史文本不连续时，停止当前播报
        if ((speakIndex.get() >= 0 && !content.contains(lastContent.get()))
            || content.length() < lastContent.get().length()) {
            // Reached when content no longer extends the consumed text, e.g. lastContent "今天下雨"
            // and content "明天晴"; clearing lastContent makes the next increment the whole new
            // content, while speakIndex keeps counting.
            LogUtils.logInfo(TAG, "text change! text = " + content + ", lastContent = " + lastContent.get());
            // 停止播报
            MelveNixManager.getInstance().stopSpeak();
            lastContent.set(EMPTY_VALUE);
        }
        // Set before processText because every later branch reads the flag.
        StreamTtsUtil.streaming = isStreaming;
        processText(content);
    }

    public static void processText(String content) {
        // 获取增量的字符串
        String newText = getNewSubstring(content);
        String trimmedText = newText.trim();
        // 流式讲话且增量文本为空，直接播报结束
        if (streaming && TextUtils.isEmpty(trimmedText)) {
            // speakCustom with empty text and isLast true sends the fixed closing phrase under a
            // new finalUid.
            speakCustom(true, trimmedText, speakIndex.get());
            return;
        }
        // 流式讲话，直接播放
        // 非流式讲话，需要判断文本是否为空，且文本长度大于历史文本的长度
        if (!streaming && (TextUtils.isEmpty(trimmedText) || content.length() <= lastContent.get().length())) {
            return;
        }
        // 判断文本是否满足tts播报条件
        if (!canTtsSpeak(newText, true)) {
            return;
        }
        LogUtils.logInfo(TAG, "substring size :" + newText.length());
        // 判断是否需要拆分
        if (!needSplit(newText, false, true)) {
            LogUtils.logInfo(TAG, "processTextToSpeak no need to split");
            // With ignoreLength true, needSplit is false only for text containing "http" and at
            // most 500 chars, so only such text is queued whole.
            pendingTexts.add(newText);
            // The concatenation below uses AtomicReference.toString, which yields the held string.
            sendToSpeak(streaming);
            // 每次send成功都需要记录下历史文本
            lastContent.set(lastContent + newText);
        } else {
            // The split handlers advance lastContent themselves, only over what they handled.
            analyzePunctuation(newText, false);
            // Raised after the split, so the first split round runs with 0.
            substringIndex.getAndAdd(1);
        }
    }

    /**
     * Null yields an empty string; HTML is decoded before the patterns run. E.g. "**下雨[ref_2]**"
     * becomes "下雨".
     */
    public static String cleanMarkdown(String markdown) {
        if (markdown == null) {
            return EMPTY_VALUE;
        }
        if (isHtml(markdown)) {
            markdown = Html.fromHtml(markdown).toString();
        }
        return markdown
            // ***、###、$都去掉
            .replaceAll(REGEX_ALL_MARK, EMPTY_VALUE)
            // ![]()解决markdown图片
            .replaceAll("!\\[.*?\\]\\(.*?\\)", EMPTY_VALUE)
            // 链接
            .replaceAll(REGEX_ONLY_LINK, EMPTY_VALUE)
            // 引用
            .replaceAll(REGEX_REF_ID, EMPTY_VALUE);
    }

    /**
     * Restores every flag, counter and buffer except forbiddenSpeak, so the next handleText starts
     * with speakIndex -1 and an empty lastContent.
     */
    public static void resetData() {
        LogUtils.logInfo(TAG, "resetData");
        synchronized (lock) {
            streamStarted = false;
            pendingTexts.clear();
            speakIndex.set(-1);
            streaming = false;
            restartPending = false;
            lastContent.set(EMPTY_VALUE);
            substringIndex.set(0);
            finalUid = null;
            listener = null;
        }
    }

    /**
     * Plays pendingTexts at the current speakIndex, then advances it. E.g. after the first
     * increment speakIndex is 0 with one entry queued, so entry 0 plays and the index becomes 1;
     * the next queued entry plays as entry 1.
     */
    public static void sendToSpeak(boolean isFinal) {
        LogUtils.logInfo(TAG, "sendToSpeak isFinal :" + isFinal + ",speakIndex:" + speakIndex.get());
        // Index 0 goes through startStreamSpeak, which passes streaming rather than isFinal and
        // may skip playing if a stream is running; the index still advances.
        if (speakIndex.get() == 0) {
            startStreamSpeak();
        } else {
            speakNext(isFinal);
        }
        speakIndex.getAndAdd(1);
    }

    /**
     * 根据标点拆分播报
     */
    public static void analyzePunctuation(String content, boolean isFinal) {
        boolean regexAll = false;
        boolean regexComma = false;
        boolean regexColon = false;
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            // One occurrence in an exempt position sets a flag, and the flag then exempts every
            // occurrence of that mark in the text.
            boolean isNext =
                i < (content.length() - 1) && Character.isDigit(content.charAt(i + 1));
            // 逗号位于末尾或后接数字时，不按逗号拆分
            if (TextUtils.equals(",", String.valueOf(ch)) && (i == (content.length() - 1) || isNext)) {
                // E.g. in "共1,000元" the comma precedes a digit, so regexAll is set and "," stays
                // out of the split classes.
                regexAll = true;
            }
            // .位于末尾或后接数字、字母时，不按.拆分
            if (TextUtils.equals(".", String.valueOf(ch)) && (i == (content.length() - 1) || isNext
                || Character.isLetter(content.charAt(i + 1)))) {
                // The end-of-text test runs first, so charAt(i + 1) is reached only when a next
                // character exists.
                regexComma = true;
            }
            // :位于末尾、后接数字或文本包含http时，不按:拆分
            if (TextUtils.equals(":", String.valueOf(ch)) && (i == (content.length() - 1) || isNext
                || content.contains("http"))) {
                regexColon = true;
            }
        }
        splitByPunctuation(content, isFinal, regexAll, regexComma, regexColon);
    }

    /**
     * Each flag removes its ASCII mark from the clause class; regexComma also removes "." from the
     * sentence class and regexColon removes ASCII "?" from both. The eight branches cover every
     * flag combination.
     */
    public static void splitByPunctuation(String content, boolean isFinal,
        boolean regexAll, boolean regexComma, boolean regexColon) {
        String regexAllPunctuation;
        String regexAllNoNormal;
        if (regexAll && regexComma && regexColon) {
            //  ,、.和:都不拆开播报
            regexAllPunctuation = REGEX_SHORT_COMMA_DOT_COLON;
            regexAllNoNormal = REGEX_WHOLE_DOT_COLON;
        } else if (regexAll && regexColon) {
            //  取最后一个,和:拼接后，内容正常播报，将.拆开播报
            regexAllPunctuation = REGEX_SHORT_COMMA_COLON;
            regexAllNoNormal = REGEX_WHOLE_COLON;
        } else if (regexComma && regexColon) {
            //  取最后一个.和:拼接后，内容正常播报，将,拆开播报
            regexAllPunctuation = REGEX_SHORT_DOT_COLON;
            regexAllNoNormal = REGEX_WHOLE_DOT_COLON;
        } else if (regexAll && regexComma) {
            //  取最后一个,和.拼接后，内容正常播报，将:拆开播报
            regexAllPunctuation = REGEX_SHORT_COMMA_DOT;
            regexAllNoNormal = REGEX_WHOLE_DOT;
        } else if (regexAll) {
            //  取最后一个,拼接后，内容正常播报，将.和:拆开播报
            regexAllPunctuation = REGEX_SHORT_COMMA;
            regexAllNoNormal = REGEX_WHOLE_DEFAULT;
        } else if (regexComma) {
            //  取最后一个.拼接后，内容正常播报，将,和:拆开播报
            regexAllPunctuation = REGEX_SHORT_DOT;
            regexAllNoNormal = REGEX_WHOLE_DOT;
        } else if (regexColon) {
            //  取最后一个:拼接后，内容正常播报，将,和.拆开播报
            regexAllPunctuation = REGEX_SHORT_COLON;
            regexAllNoNormal = REGEX_WHOLE_COLON;
        } else {
            //  将,.和:拆开播报
            regexAllPunctuation = REGEX_SHORT_DEFAULT;
            regexAllNoNormal = REGEX_WHOLE_DEFAULT;
        }
        splitAndDispatch(content, isFinal, regexAllPunctuation, regexAllNoNormal);
    }

    /**
     * Compiles on every call and uses find, so any matching substring suffices; on a one-character
     * string it tests membership in the class.
     */
    public static boolean matchesRegex(String content, String regex) {
        Pattern pattern = Pattern.compile(regex);
        // 创建匹配器
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    public static void splitAndDispatch(String content, boolean isFinal,
        String regexAllPunctuation, String regexAllNoNormal) {
        // 按分句标点拆开
        String[] splitShort = content.split(regexAllPunctuation);
        List<String> splitShortList = new ArrayList<>();
        for (String piece : splitShort) {
            if (StringUtils.isEmptyValue(piece)) {
                continue;
            }
            if (piece.trim().length() == 1 && matchesRegex(piece.trim(),
                REGEX_ALL_NO_NORMAL)) {
                continue;
            }
            LogUtils.logDebug(TAG, "short string :" + piece);
            splitShortList.add(piece);
        }
        // 按整句标点拆开
        String[] splitWhole = content.split(regexAllNoNormal);
        List<String> splitWholeList = new ArrayList<>();
        for (String piece : splitWhole) {
            if (StringUtils.isEmptyValue(piece)) {
                continue;
            }
            if (piece.trim().length() == 1 && matchesRegex(piece.trim(),
                REGEX_ALL_NO_NORMAL)) {
                continue;
            }
            LogUtils.logDebug(TAG, "whole string:" + piece);
            splitWholeList.add(piece);
        }
        // 前两段按首轮处理，其余按后续轮处理
        if (substringIndex.get() == 0 || substringIndex.get() == 1) {
            speakFirstTurn(content, isFinal, splitShortList, splitWholeList);
        } else {
            handleOtherTurn(content, isFinal, splitShortList, splitWholeList);
        }
    }

    public static void speakFirstTurn(String content, boolean isFinal,
        List<String> splitShortList, List<String> splitWholeList) {
        // No clause survived the filters, so the whole text is handled as one piece and consumed
        // in full.
        if (splitShortList.isEmpty()
            && !StringUtils.isEmptyValue(content.trim())) {
            // 判断不需要播放的
            if (content.trim().length() == 1
                && matchesRegex(content.trim(), REGEX_ALL_NO_NORMAL)) {
                if (streaming) {
                    speakCustom(true, EMPTY_VALUE, speakIndex.get());
                }
                return;
            }
            if (isFinal) {
                speakCustom(streaming, content, speakIndex.get());
            } else if (canSpeak(content, false)) {
                pendingTexts.add(content);
                sendToSpeak(false);
            }
            lastContent.set(lastContent + content);
            return;
        }
        // Despite its name this is the first clause; only it is spoken here, except while
        // streaming, when handleFinal speaks the rest.
        String lastPunc = splitShortList.get(0);
        // 只有一个分句时，先判断是否完整
        if (splitShortList.size() == 1) {
            // 属于不能播报的
            if (isUnfinishedText(lastPunc)) {
                LogUtils.logInfo(TAG, "firstTurn not allow speak");
                // lastContent is untouched, so the same clause comes back with more text next
                // time.
                return;
            }
        }
        if (lastPunc.trim().length() == 1 && matchesRegex(lastPunc.trim(),
            REGEX_ALL_NO_NORMAL)) {
            return;
        }
        if (!StringUtils.isEmptyValue(lastPunc.trim())) {
            if (isFinal) {
                boolean isLast = splitShortList.size() == 1;
                speakCustom(isLast, lastPunc, speakIndex.get());
            } else if (splitShortList.size() == 1 && streaming) {
                // canSpeak with isLast true always passes, and the clause is sent as the final
                // piece.
                if (canSpeak(lastPunc, true)) {
                    pendingTexts.add(lastPunc);
                    sendToSpeak(splitShortList.size() == 1 && streaming);
                }
            } else if (canSpeak(lastPunc, false)) {
                pendingTexts.add(lastPunc);
                sendToSpeak(false);
            }
        }
        // Consumes only through the end of the first clause; in the example above lastContent
        // grows by "你好" and the next increment starts at "，".
        lastContent.set(lastContent + content.substring(0,
            content.indexOf(lastPunc) + lastPunc.length()));
        if (streaming) {
            // While streaming the remaining sentences are spoken now and lastContent is cleared
            // afterwards.
            handleFinal(isFinal, splitWholeList, lastPunc);
            // 处理完后，重置历史文本
            lastContent.set(EMPTY_VALUE);
        }
    }

    /**
     * Drops empty and lone-mark pieces; canTtsSpeak only uses the count, e.g. "你好，天晴" gives two.
     */
    @NonNull
    public static List<String> splitClauses(String content) {
        // 以常见分隔符拆分（中英文）
        String[] segments = content.split(REGEX_CLAUSE_COMMA);
        List<String> clauses = new ArrayList<>();
        for (String segment : segments) {
            if (StringUtils.isEmptyValue(segment)) {
                continue;
            }
            if (segment.trim().length() == 1
                && matchesRegex(segment.trim(), REGEX_ALL_NO_NORMAL)) {
                continue;
            }
            clauses.add(segment);
        }
        return clauses;
    }

    /**
     * Compares lengths only, relying on handleText's containment check; e.g. lastContent "你好" and
     * content "你好，天晴" yield "，天晴". A longer lastContent returns the whole content. Moves
     * speakIndex from -1 to 0 on first use.
     */
    @NonNull
    public static String getNewSubstring(String content) {
        if (TextUtils.isEmpty(content)) {
            LogUtils.logInfo(TAG, "getSubstring text is empty");
            return EMPTY_VALUE;
        }
        String newText;
        if (lastContent.get().length() > content.length()) {
            newText = content;
        } else {
            // 获取当前文本与上一次文本的增量
            newText = content.substring(lastContent.get().length());
            if (speakIndex.get() == -1) {
                speakIndex.getAndAdd(1);
            }
        }
        return newText;
    }

    /**
     * Speaks the sentences after the clause already spoken: the first is cut after the first
     * occurrence of wholes, the last is flagged final. E.g. sentences "你好，今天下雨" and "明天" with
     * wholes "你好" speak "，今天下雨", then "明天" as last.
     */
    public static void handleFinal(boolean isFinal, List<String> strings, String wholes) {
        LogUtils.logInfo(TAG, "handleFinal");
        for (int i = 0; i < strings.size(); i++) {
            String s = i == 0
                ? strings.get(0).substring(
                strings.get(0).indexOf(wholes) + wholes.length())
                : strings.get(i);
            if (StringUtils.isEmptyValue(s.trim())) {
                continue;
            }
            if (wholes.trim().length() == 1
                && matchesRegex(wholes.trim(), REGEX_ALL_NO_NORMAL)) {
                if (i == strings.size() - 1) {
                    speakCustom(true, EMPTY_VALUE, speakIndex.get());
                }
                continue;
            }
            if (isFinal) {
                speakCustom(i == strings.size() - 1, s, speakIndex.get());
            } else if (canSpeak(s, i == strings.size() - 1)) {
                pendingTexts.add(s);
                sendToSpeak(i == strings.size() - 1);
            }
        }
    }

    /**
     * Reached for one sentence over 40 chars holding a separator: the text before the last clause
     * is spoken as one piece; the last clause is spoken as final while streaming, otherwise left
     * out of lastContent to return next increment.
     */
    public static void handleLimitCase(String content, boolean isFinal, List<String> strings) {
        LogUtils.logInfo(TAG, "handleLimitCase");
        // lastIndexOf finds where the last clause starts, so the separator before it stays in
        // substrings.
        String substrings = content.substring(0,
            content.lastIndexOf(strings.get(strings.size() - 1)));
        if (!StringUtils.isEmptyValue(substrings.trim())) {
            if (isFinal) {
                speakCustom(streaming, substrings, speakIndex.get());
            } else if (canSpeak(substrings, streaming)) {
                pendingTexts.add(substrings);
                sendToSpeak(streaming);
            }
            content = substrings;
        } else {
            LogUtils.logInfo(TAG, "handleLimitCase text is empty");
            if (isUnfinishedText(content)) {
                LogUtils.logInfo(TAG, "not allow speak");
                return;
            }
            if (!StringUtils.isEmptyValue(content.trim()) && !streaming) {
                // Text with an http or https link is not spoken, and with content emptied nothing
                // is added to lastContent.
                if (content.contains("http://") || content.contains("https://")) {
                    content = EMPTY_VALUE;
                } else {
                    if (isFinal) {
                        speakCustom(false, content, speakIndex.get());
                    } else if (canSpeak(content, false)) {
                        pendingTexts.add(content);
                        sendToSpeak(false);
                    }
                }
            }
        }
        if (streaming) {
            String lastText = strings.get(strings.size() - 1);
            if (StringUtils.isEmptyValue(lastText.trim())) {
                return;
            }
            if (lastText.trim().length() == 1
                && matchesRegex(lastText.trim(), REGEX_ALL_NO_NORMAL)) {
                speakCustom(true, EMPTY_VALUE, speakIndex.get());
                return;
            }
            if (isFinal) {
                speakCustom(true, lastText, speakIndex.get());
            } else {
                pendingTexts.add(lastText);
                sendToSpeak(true);
            }
        } else {
            lastContent.set(lastContent + content);
        }
    }

    /**
     * Speaks all sentences but the last as non-final pieces. While streaming the last is spoken as
     * final; otherwise lastContent advances to where it begins, e.g. "天晴。明天" speaks "天晴" and
     * consumes "天晴。".
     */
    public static void handleOtherCase(String content, boolean isFinal, List<String> strings) {
        LogUtils.logInfo(TAG, "handleOtherCase");
        for (int i = 0; i < strings.size() - 1; i++) {
            if (strings.get(i).trim().length() == 1
                && matchesRegex(strings.get(i).trim(), REGEX_ALL_NO_NORMAL)) {
                continue;
            }
            if (isFinal) {
                speakCustom(false, strings.get(i), speakIndex.get());
            } else if (canSpeak(strings.get(i), false)) {
                pendingTexts.add(strings.get(i));
                sendToSpeak(false);
            }
        }
        if (streaming) {
            if (strings.get(strings.size() - 1).trim().length() == 1
                && matchesRegex(strings.get(strings.size() - 1).trim(), REGEX_ALL_NO_NORMAL)) {
                speakCustom(true, EMPTY_VALUE, speakIndex.get());
                return;
            }
            if (isFinal) {
                speakCustom(true, strings.get(strings.size() - 1), speakIndex.get());
            } else {
                pendingTexts.add(strings.get(strings.size() - 1));
                sendToSpeak(true);
            }
        } else {
            lastContent.set(lastContent +
                content.substring(0,
                    content.lastIndexOf(strings.get(strings.size() - 1))));
        }
    }

    /**
     * Sends one piece straight to MelveNixManager without queuing it, yet still advances
     * speakIndex.
     */
    public static void speakCustom(boolean isLast, String content, int index) {
        if (!canSpeak(content, isLast && streaming)) {
            LogUtils.logInfo(TAG, "canSpeak false");
            return;
        }
        // 待播报的内容
        String newContent = cleanMarkdown(content);
        // The closing phrase replaces only empty raw content, which canSpeak lets through only
        // when isLast and streaming are both set.
        if (TextUtils.isEmpty(content) && isLast) {
            newContent = "这就是yoyo想到的全部啦";
        }
        if (isLast) {
            // A fresh uid per final piece lets onDone2 match exactly that utterance.
            finalUid = UUID.randomUUID().toString();
        }
        LogUtils.logInfo(TAG, "startCustomTtsSpeak:" + newContent + ",isFinal:" + isLast
            + ",mFinalUid:" + finalUid);
        MelveNixManager.getInstance().speakWithQa(newContent, ttsCallback, finalUid);
        speakIndex.getAndAdd(1);
    }

    /**
     * 播报指定文本
     *
     * @param isLast 是否为最后一个内容
     */
    public static void speakNext(boolean isLast) {
        // Works on a copy of pendingTexts taken at the start of the call.
        List<String> allTextCopy = new ArrayList<>(pendingTexts);
        // 取该次要播报的文本内容
        int index = speakIndex.get();
        // Before the first queued text plays, waitRadio is called unless that text is the thinking
        // placeholder.
        if (!allTextCopy.isEmpty() && index == 0) {
            String textHead = allTextCopy.get(0);
            LogUtils.logDebug(TAG, "textToSpeakNext textHead :" + textHead);
            if (!TextUtils.equals(textHead, THINKING_VALUE)) {
                VoiceStateMachine.getInstance().waitRadio();
            }
        }
        // Out-of-range indexes can arise after speakCustom advanced speakIndex without queuing;
        // nothing is spoken then.
        if (index <= -1 || index >= allTextCopy.size()) {
            // 非法的index，不处理
            LogUtils.logInfo(TAG, "textToSpeakNext error, index = " + index);
            return;
        }
        String textSpeaking = cleanMarkdown(allTextCopy.get(index));
        if (isLast) {
            finalUid = UUID.randomUUID().toString();
        }
        LogUtils.logInfo(TAG, "textToSpeakNext:" + textSpeaking + ",mFinalUid:" + finalUid);
        MelveNixManager.getInstance().speakWithQa(textSpeaking, ttsCallback, finalUid);
    }

    /**
     * 开始播报第一句
     */
    public static void startStreamSpeak() {
        // Plays only when no stream is running or a restart is pending; this check is made before
        // the lock is taken.
        if (streamStarted && !restartPending) {
            return;
        }
        LogUtils.logInfo(TAG, "start stream :" + speakIndex.get());
        synchronized (lock) {
            speakNext(streaming);
            streamStarted = true;
            restartPending = false;
        }
    }

    public static MelveNixManager.TtsCallback ttsCallback =
        new MelveNixManager.TtsCallback() {
            @Override
            public void onStart2() {
                LogUtils.logInfo(TAG, "onTtsStart:" + speakIndex.get()
                    + ",listner:" + listener);
                // Clearing streamStarted once the last queued text starts lets a later index-0
                // send start a stream again.
                if (speakIndex.get() == pendingTexts.size() - 1 && streaming) {
                    streamStarted = false;
                }
                if (listener != null) {
                    listener.onQaStart();
                }
            }

            @Override
            public void onDone2(String uid) {
                LogUtils.logInfo(TAG, "invokeMethod VOICE_SPEAK. ttsComplete:" + uid);
                // onQaComplete fires when the finished uid equals finalUid, which is then cleared.
                if (TextUtils.equals(uid, finalUid)) {
                    if (listener != null) {
                        listener.onQaComplete();
                    }
                    finalUid = null;
                }
            }
        };

    /**
     * E.g. "a<b>c" counts as HTML; "1 < 2" does not, since no ">" follows.
     */
    public static boolean isHtml(String input) {
        if (input == null) {
            return false;
        }
        String singleLine = input.replace("\n", "");
        return singleLine.matches(REGEX_HTML_TAG);
    }

    /**
     * 是否需要拆分：最终内容不拆分；不忽略长度且不超过40字时不拆分；否则超过500字或不含http时拆分
     */
    public static boolean needSplit(String content, boolean isFinal, boolean ignoreLength) {
        if (isFinal) {
            return false;
        }
        // processText passes ignoreLength true, so there the 40-char limit is bypassed and only
        // the http and 500-char tests decide.
        if (ignoreLength || content.length() > MAX_LENGTH) {
            if (content.length() > 500 || !content.contains("http")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parsed as isLast || (non-empty && not a lone mark): a last piece always passes, even empty;
     * others need text after cleanup and space removal. E.g. " ，" reduces to "，" and fails.
     */
    public static boolean canSpeak(String content, boolean isLast) {
        String newContent = cleanMarkdown(content)
            .replace(" ", "");
        return isLast || !StringUtils.isEmptyValue(newContent)
            && !(newContent.length() == 1
            && matchesRegex(newContent, REGEX_ALL_NO_NORMAL));
    }

    public static boolean canTtsSpeak(String substring, boolean checkStreaming) {
        if (!checkStreaming) {
            LogUtils.logInfo(TAG, "not stream tts");
            return true;
        }
        // In rounds 0 and 1, text over 3 chars without "http" or " [" is ready once it has a
        // separator after its first character and at least two clauses.
        if (substringIndex.get() == 0 || substringIndex.get() == 1) {
            // 首包长度大于3且不含链接时，出现分句标点且能拆出多个分句即可播报
            if (substring.trim().length() > 3 && !containsUrl(substring)) {
                // splitClauses does not depend on i, so the loop asks whether any character from
                // index 1 on is a separator.
                for (int i = 1; i < substring.length(); i++) {
                    char punctuationI = substring.charAt(i);
                    String contentSubI = String.valueOf(punctuationI);
                    boolean isRegex = matchesRegex(contentSubI, REGEX_ALL_PUNCTUATION);
                    if (isRegex && splitClauses(substring).size() > 1) {
                        LogUtils.logInfo(TAG, "canTtsSpeak true, hit it");
                        return true;
                    }
                }
            }
        }
        boolean isUnfinished = isUnfinishedText(substring);
        if (isUnfinished) {
            LogUtils.logInfo(TAG, "canTtsSpeak false");
            return false;
        }
        // 以http:和https:结尾的链接需要继续拼接，不能播报
        if (substring.endsWith("http:") || substring.endsWith("https:")) {
            LogUtils.logInfo(TAG, "canTtsSpeak : false");
            return false;
        }
        boolean canSpeak;
        // E.g. "今天天气很好，" passes in round 0 via endsWithPause, but in round 2 it waits unless
        // streaming, since it ends in no sentence mark.
        if (substring.length() > MAX_LENGTH) {
            // 超长且有分句标点、不含http，直接播报
            if (matchesRegex(substring, REGEX_ALL_PUNCTUATION) && !substring.contains("http")) {
                LogUtils.logInfo(TAG, "canTtsSpeak is too long");
                canSpeak = true;
            } else {
                // 前两段以停顿或句末标点结尾即可播报，之后需以句末标点结尾
                canSpeak = substringIndex.get() < MAX_TIMES ? endsWithPause(substring) :
                    endsWithTerminator(substring);
            }
        } else {
            // 前两段以停顿或句末标点结尾即可播报，之后需以句末标点结尾
            canSpeak = substringIndex.get() < MAX_TIMES ? endsWithPause(substring) :
                endsWithTerminator(substring);
        }
        return canSpeak;
    }

    /**
     * True for any "http" or a space followed by "["; used only to skip the first-round fast path.
     */
    public static boolean containsUrl(String substring) {
        return substring.contains("http") || substring.contains(" [");
    }

    /**
     * Pause marks are ASCII and full-width commas and colons, "、" and "…"; any sentence ending
     * also counts.
     */
    public static boolean endsWithPause(String substring) {
        return substring.endsWith("，") || substring.endsWith(",")
            || substring.endsWith("、")
            || substring.endsWith("…") || substring.endsWith("：")
            || substring.endsWith(":") || endsWithTerminator(substring);
    }

    /**
     * True when the text looks cut off mid-token. That is the case when it ends in a cased letter
     * or a digit, or when it ends in ",", "." or ":" and the last such mark follows a letter or
     * digit (only a digit for ":"). Han characters are neither upper nor lower case, so "你好" is
     * not treated as cut off, while "共3." is.
     */
    public static boolean isSentenceBoundary(String substring,
        int lastComma, int lastDot, int lastColon, char lastChar) {
        // 末尾的,或.前是字母或数字、末尾的:前是数字时，视为连续文本
        boolean isConsecutiveUpper = false;
        // Only one of the three endsWith tests can hold, so at most one block runs, and its
        // last-index argument is then the final character's index; a mark at index 0 is skipped.
        if (substring.endsWith(",") && lastComma > 0) {
            isConsecutiveUpper = Character.isDigit(substring.charAt(lastComma - 1))
                || Character.isLowerCase(substring.charAt(lastComma - 1))
                || Character.isUpperCase(substring.charAt(lastComma - 1));
        }
        if (substring.endsWith(".") && lastDot > 0) {
            isConsecutiveUpper = Character.isDigit(substring.charAt(lastDot - 1))
                || Character.isLowerCase(substring.charAt(lastDot - 1))
                || Character.isUpperCase(substring.charAt(lastDot - 1));
        }
        if (substring.endsWith(":") && lastColon > 0) {
            isConsecutiveUpper = Character.isDigit(substring.charAt(lastColon - 1));
        }
        // 末尾字符为字母或数字时，同样视为连续文本
        return Character.isLowerCase(lastChar)
            || Character.isUpperCase(lastChar)
            || Character.isDigit(lastChar) || isConsecutiveUpper;
    }

    /**
     * Unlike endsWithPause it accepts no comma, colon, "、" or "…", so from round 2 on, text ending
     * a clause waits for a sentence end unless streaming.
     */
    public static boolean endsWithTerminator(String substring) {
        // 以句末标点结尾，或已是最终内容
        return substring.endsWith(".") || substring.endsWith("。") ||
            substring.endsWith("？") || substring.endsWith("?") ||
            substring.endsWith("!") || substring.endsWith("！") ||
            substring.endsWith(";") || substring.endsWith("；") ||
            substring.endsWith("|") || substring.endsWith("\n") ||
            substring.endsWith("\t") || substring.endsWith("\\v") ||
            substring.endsWith("\f") || substring.endsWith("\r") ||
            streaming;
    }

    /**
     * 不完整，不能播放
     */
    public static boolean isUnfinishedText(String substring) {
        // E.g. "共3." ends with "." after a digit and is unfinished unless streaming; "好的。" is not.
        int lastComma = substring.lastIndexOf(",");
        int lastDot = substring.lastIndexOf(".");
        int lastColon = substring.lastIndexOf(":");
        char lastChar = substring.charAt(substring.length() - 1);
        // Always false while streaming. The string must be non-empty, because its last character
        // is read unconditionally. The comma, dot and colon positions passed on are last
        // occurrences, found with lastIndexOf.
        return isSentenceBoundary(substring, lastComma, lastDot, lastColon, lastChar) && !streaming;
    }

    /**
     * Handles rounds from 2 on by sentence count: none means the text is one piece, one of at most
     * 40 chars is spoken unless unfinished, one longer punctuated sentence goes to
     * handleLimitCase, and everything else to handleOtherCase.
     */
    public static void handleOtherTurn(String content, boolean isFinal, List<String> splitShortList, List<String> splitWholeList) {
        LogUtils.logInfo(TAG, "otherTurn substringIndex:" + substringIndex.get());
        // 未拆出整句时，按整体处理
        if (splitWholeList.isEmpty()
            && !StringUtils.isEmptyValue(content.trim())) {
            // 判断不需要播放的
            if (content.trim().length() == 1
                && matchesRegex(content.trim(), REGEX_ALL_NO_NORMAL)) {
                LogUtils.logInfo(TAG, "no text");
                if (streaming) {
                    speakCustom(true, EMPTY_VALUE, speakIndex.get());
                }
                return;
            }
            // 判断是否是最终内容及是否能播放
            if (isFinal) {
                speakCustom(streaming, content, speakIndex.get());
            } else if (canSpeak(content, streaming)) {
                pendingTexts.add(content);
                sendToSpeak(streaming);
            }
            // 记录历史文本
            lastContent.set(lastContent + content);
            return;
        }
        if (splitWholeList.size() == 1 && content.length() <= MAX_LENGTH) {
            // 属于不能播报的
            if (isUnfinishedText(content)) {
                LogUtils.logInfo(TAG, "not allow speak");
                // lastContent is untouched, so this text returns with more appended.
                return;
            }
            String s = splitWholeList.get(0);
            // 判断不需要播放的
            if (s.trim().length() == 1
                && matchesRegex(s.trim(), REGEX_ALL_NO_NORMAL)) {
                if (streaming) {
                    speakCustom(true, EMPTY_VALUE, speakIndex.get());
                }
                return;
            }
            if (isFinal) {
                speakCustom(streaming, s, speakIndex.get());
            } else if (canSpeak(s, streaming)) {
                pendingTexts.add(s);
                sendToSpeak(streaming);
            }
            // The whole content, trailing separator included, is consumed even though s lacks that
            // mark.
            lastContent.set(lastContent + content);
            return;
        }
        if (splitWholeList.size() == 1
            && matchesRegex(content, REGEX_ALL_PUNCTUATION)) {
            // 取最后一个分句之前的文本内容播报，最后一个分句单独处理
            handleLimitCase(content, isFinal, splitShortList);
        } else {
            handleOtherCase(content, isFinal, splitWholeList);
        }
    }
}
