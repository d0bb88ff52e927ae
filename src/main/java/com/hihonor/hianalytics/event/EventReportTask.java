/*
 * Runs one event reporting pass: it loads a tag-type-to-value map, picks the tag types to report,
 * queries their stored events, then sorts those events into report groups. Events with an empty
 * tag, empty ids or past their timeout are pulled out, deleted and recorded by region code. Each
 * remaining group is sent with a version value, and one closing report carries the first non-zero
 * version. The public fields are shared state that run fills step by step. classify and the two
 * describe methods read them, so they only give meaningful results after run has set tagTypes and
 * events.
 */
package com.hihonor.hianalytics.event;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class EventReportTask implements ReportTask {

    /**
     * Maps a region code (30001, 30002 or 30003) to the events classify removed for that reason.
     * Passed to the tag-type updater after a deletion.
     */
    public final Map<Integer, List<Event2>> eventsByRegion = new HashMap<>();

    /**
     * Value per tag type. Groups use it as their report version, and the matching pass in run adds
     * entries that copy a matched type's value.
     */
    public Map<TagType, Integer> tagTypes = new HashMap<>();

    /**
     * Tag types used to query events. Empty until run selects them.
     */
    public List<TagType> reportableTagTypes = Collections.emptyList();

    /**
     * Loaded events. classify removes filtered events from this list in place, so it must be
     * mutable once run assigns it.
     */
    public List<Event2> events = Collections.emptyList();

    public final List<Event2> overTimeEvents = new LinkedList<>();

    public final List<Event2> decryptFailEvents = new LinkedList<>();

    public final List<Event2> idsEmptyEvents = new LinkedList<>();

    /**
     * Number of rows the deletion of filtered events returned, not the number of events sent. It
     * stays 0 when nothing was filtered and gates the info logs.
     */
    public int reportedCount = 0;

    /**
     * Builds "(events,decryptFail,overTime,reportedCount" and then one region part per non-empty
     * list. For example, 5 kept, 1 empty-tag and 1 deleted gives
     * "(5,1,0,1,eventRegion=...,decryptFailRegion=...)". The idsEmpty count is not among the
     * leading numbers.
     */
    public final String regionDesc() {
        StringBuilder desc = new StringBuilder();
        desc.append("(");
        desc.append(events.size());
        desc.append(",");
        desc.append(decryptFailEvents.size());
        desc.append(",");
        desc.append(overTimeEvents.size());
        desc.append(",");
        desc.append(reportedCount);
        if (!events.isEmpty()) {
            desc.append(",eventRegion=");
            desc.append(ReportTimeStore.describeEvents(events));
        }
        if (!decryptFailEvents.isEmpty()) {
            desc.append(",decryptFailRegion=");
            desc.append(ReportTimeStore.describeEvents(decryptFailEvents));
        }
        if (!overTimeEvents.isEmpty()) {
            desc.append(",overTimeRegion=");
            desc.append(ReportTimeStore.describeEvents(overTimeEvents));
        }
        if (!idsEmptyEvents.isEmpty()) {
            desc.append(",idsEmptyRegion=");
            desc.append(ReportTimeStore.describeEvents(idsEmptyEvents));
        }
        desc.append(")");
        return desc.toString();
    }

    /**
     * Creates the region's list on first use; the same event may be added more than once.
     */
    public final void addToRegion(int region, Event2 event) {
        List<Event2> list = eventsByRegion.get(region);
        if (list == null) {
            list = new LinkedList<>();
            eventsByRegion.put(region, list);
        }
        list.add(event);
    }

    /**
     * Produces "(total,reportable,tagTypeValue=(desc-value,...,))" with a comma after every entry,
     * in HashMap order, which is unspecified.
     */
    public final String tagTypeDesc() {
        StringBuilder desc = new StringBuilder();
        desc.append("(");
        desc.append(tagTypes.size());
        desc.append(",");
        desc.append(reportableTagTypes.size());
        if (!tagTypes.isEmpty()) {
            desc.append(",tagTypeValue=(");
            for (Map.Entry<TagType, Integer> entry : tagTypes.entrySet()) {
                desc.append(entry.getKey().describe());
                desc.append("-");
                desc.append(entry.getValue());
                desc.append(",");
            }
            desc.append(")");
        }
        desc.append(")");
        return desc.toString();
    }

    /**
     * Groups the loaded events for reporting; events with an empty tag (30001),
     * empty ids (30002) or that are over time (30003) are moved out of the list.
     */
    @NonNull
    public final Map<EventGroupKey, List<Event2>> classify() {
        Map<EventGroupKey, List<Event2>> classified = new HashMap<>();
        // On removal, i and the cached size both drop by one, so the element that shifts into
        // index i is not skipped. Removing index 2 of 5 sets i to 1, the loop moves it back to 2,
        // and size becomes 4.
        for (int i = 0, size = events.size(); i < size; i++) {
            Event2 event = events.get(i);

            // Checks run in order: tag, then ids, then timeout. An event is filed only under the
            // first check it fails.
            int region = 30001;
            String tag = event.getTag();
            if (TextUtils.isEmpty(tag)) {
                decryptFailEvents.add(event);
                events.remove(i--);
                --size;
                addToRegion(region, event);
                continue;
            }

            region = 30002;
            EventInfo eventInfo = event.getEventInfo();
            String ids = eventInfo.getIds();
            if (TextUtils.isEmpty(ids)) {
                idsEmptyEvents.add(event);
                events.remove(i--);
                --size;
                addToRegion(region, event);
                continue;
            }

            region = 30003;
            // Converts days to milliseconds. DAY_IN_MILLIS is a long, so the product stays in long
            // arithmetic.
            long timeout = DeviceUtils.getTimeoutDays(event.getEventType(), event.getEventSubType())
                    * DateUtils.DAY_IN_MILLIS;
            // Timeout is in milliseconds; for example, 7 days gives 7 × 86,400,000 = 604,800,000
            // ms.
            if (event.isOverTime(timeout)) {
                overTimeEvents.add(event);
                events.remove(i--);
                --size;
                addToRegion(region, event);
                continue;
            }

            // Kept events are grouped by eventInfo.groupKey, relying on EventGroupKey equality,
            // and keep their load order within each group.
            List<Event2> list = classified.get(eventInfo.groupKey);
            if (list == null) {
                list = new ArrayList<>();
                classified.put(eventInfo.groupKey, list);
            }
            list.add(event);
        }
        // No list in the result is empty, because a list is only created when an event is about to
        // be added.
        return classified;
    }

    /**
     * Each early return leaves the later phases undone. Phase durations are computed by
     * subtracting earlier phase times from the total since start.
     */
    @Override
    public void run() {
        long start = TimeUtils.now();

        tagTypes = TagTypeStore.getInstance().loadTagTypes(true);
        long loadTagTypeTime = TimeUtils.now() - start;

        // Without any tag type there is nothing to query, so the pass ends after logging the load
        // time.
        if (tagTypes.isEmpty()) {
            Logger2.info(
                    "NewEventReportTask",
                    "report haNoTagTypeTime=(" + loadTagTypeTime + ")");
            return;
        }

        // Disabled reporting stops the pass only when the forbid list is null or empty; a
        // non-empty forbid list lets it continue.
        if (!ReportConfig.isReportEnabled()) {
            List<String> forbidList = ReportConfig.forbidList();
            if (forbidList == null || forbidList.isEmpty()) {
                Logger2.info(
                        "NewEventReportTask",
                        "report forbidReport=(" + loadTagTypeTime + ")");
                return;
            }
        }

        // isTimerOrCruise is set if any key is a timer or cruise type. fixedValue comes from the
        // last such key seen in HashMap iteration order. isAllOK turns false when any other key is
        // not ok.
        boolean isTimerOrCruise = false;
        boolean isAllOK = true;
        int fixedValue = -1;
        List<TagType> allTagTypesCopy = new LinkedList<>();
        for (Map.Entry<TagType, Integer> entry : tagTypes.entrySet()) {
            TagType tagType = entry.getKey();
            if (tagType.isTimerOrCruise()) {
                fixedValue = entry.getValue();
                isTimerOrCruise = true;
            } else if (!tagType.isOk()) {
                isAllOK = false;
            }
            allTagTypesCopy.add(tagType);
        }
        // Starts with every loaded key as reportable.
        reportableTagTypes = allTagTypesCopy;

        int autoRemoveNum = 0;
        List<TagType> latestTagTypes = EventDatabase.getInstance().getTagTypes();
        EventTagUtil.sortTagTypes(latestTagTypes);
        int updateNum = EventDatabase.getInstance().getUpdateCount();
        // For timer or cruise, the stored tag-type list replaces the selection, and the
        // auto-remove count is fetched only for logging.
        if (isTimerOrCruise) {
            reportableTagTypes = latestTagTypes;
            autoRemoveNum = EventDatabase.getInstance().getAutoRemoveCount();
        } else {
            // Keeps only current types that also appear in the stored list, using the stored
            // list's instance found via equals.
            if (!isAllOK) {
                List<TagType> current = reportableTagTypes;
                reportableTagTypes = new ArrayList<>();

                for (TagType type : current) {
                    int index = latestTagTypes.indexOf(type);
                    if (index >= 0) {
                        reportableTagTypes.add(latestTagTypes.get(index));
                    }
                }
            }

            // Also report latest tag types that match an already selected one, with its value.
            for (TagType type1 : latestTagTypes) {
                // Types already selected are skipped. The inner loop walks downward from the
                // original last index, so types appended during it are not revisited.
                if (reportableTagTypes.contains(type1)) {
                    continue;
                }
                for (int i = reportableTagTypes.size() - 1; i >= 0; i--) {
                    TagType type2 = reportableTagTypes.get(i);
                    if (type1.matches(type2)) {
                        reportableTagTypes.add(type1);
                        tagTypes.put(type1, tagTypes.get(type2));
                    }
                }
            }
        }
        long tmp = TimeUtils.now();
        // Example: start 1000, load ends at 1050 (50 ms), now 1080, giving 30 ms for tag-type
        // selection.
        long getTagTypeTime = tmp - start - loadTagTypeTime;
        // An empty result ends the pass after a timing log.
        events = EventDatabase.getInstance().queryEvents(reportableTagTypes);
        if (events.isEmpty()) {
            tmp = TimeUtils.now();
            long getEventTime = tmp - start - loadTagTypeTime - getTagTypeTime;

            Logger2.info(
                    "NewEventReportTask",
                    "report haNoEventTime="
                            + "("
                            + TimeUtils.formatDuration(loadTagTypeTime)
                            + ","
                            + TimeUtils.formatDuration(getTagTypeTime)
                            + ","
                            + TimeUtils.formatDuration(getEventTime)
                            + ")"
                            + ",tagTypeDesc="
                            + tagTypeDesc()
                            + ",isAllOK="
                            + isAllOK
                            + ",updateNum="
                            + updateNum
                            + ",autoRemoveNum="
                            + autoRemoveNum);
            return;
        }

        tmp = TimeUtils.now();
        long getEventTime = tmp - start - loadTagTypeTime - getTagTypeTime;
        // classify mutates events and fills the three filter lists and eventsByRegion, which the
        // deletion below depends on.
        Map<EventGroupKey, List<Event2>> classified = classify();

        if (!decryptFailEvents.isEmpty()
                || !overTimeEvents.isEmpty()
                || !idsEmptyEvents.isEmpty()) {
            // All filtered events are deleted in one call. The updater runs only if rows were
            // deleted, but notifyReported is told the count even when it is 0.
            List<Event2> needRemovedEvents = new ArrayList<>(decryptFailEvents);
            needRemovedEvents.addAll(overTimeEvents);
            needRemovedEvents.addAll(idsEmptyEvents);

            reportedCount = EventDatabase.getInstance().deleteEvents(needRemovedEvents);
            if (reportedCount > 0) {
                TagTypeStore.getUpdater().update(eventsByRegion, null);
            }
            ReportConfig.notifyReported(reportedCount);
        }

        // Every loaded event was filtered out. The log is written only when deletions happened.
        if (classified.isEmpty()) {
            tmp = TimeUtils.now();
            long classifyTime = tmp - start - loadTagTypeTime - getTagTypeTime - getEventTime;

            boolean log = reportedCount > 0;
            Logger2.infoIf(
                    log,
                    "NewEventReportTask",
                    "report haNoEventTime2="
                            + "("
                            + TimeUtils.formatDuration(loadTagTypeTime)
                            + ","
                            + TimeUtils.formatDuration(getTagTypeTime)
                            + ","
                            + TimeUtils.formatDuration(getEventTime)
                            + ","
                            + TimeUtils.formatDuration(classifyTime)
                            + ")"
                            + ",tagTypeDesc="
                            + tagTypeDesc()
                            + ",isAllOK="
                            + isAllOK
                            + ",updateNum="
                            + updateNum
                            + ",autoRemoveNum="
                            + autoRemoveNum
                            + ",eventDesc="
                            + regionDesc());
            return;
        }

        tmp = TimeUtils.now();
        long classifyTime = tmp - start - loadTagTypeTime - getTagTypeTime - getEventTime;
        boolean log = reportedCount > 0;
        Logger2.infoIf(
                log,
                "NewEventReportTask",
                "report haNormalTime="
                        + "("
                        + TimeUtils.formatDuration(loadTagTypeTime)
                        + ","
                        + TimeUtils.formatDuration(getTagTypeTime)
                        + ","
                        + TimeUtils.formatDuration(getEventTime)
                        + ","
                        + TimeUtils.formatDuration(classifyTime)
                        + ")"
                        + ",tagTypeDesc="
                        + tagTypeDesc()
                        + ",isAllOK="
                        + isAllOK
                        + ",updateNum="
                        + updateNum
                        + ",autoRemoveNum="
                        + autoRemoveNum
                        + ",groupSize="
                        + classified.size()
                        + ",eventDesc="
                        + regionDesc());

        // dataVersion keeps the first non-zero group version. For example, group versions 0, 3, 5
        // leave it at 3.
        int dataVersion = 0;
        for (List<Event2> group : classified.values()) {
            if (group.isEmpty()) {
                continue;
            }
            // Timer or cruise passes send every group with fixedValue.
            if (isTimerOrCruise) {
                if (dataVersion == 0) {
                    dataVersion = fixedValue;
                }
                EventReporter.report(new ReportData(group, fixedValue));
            } else {

                // A group's version comes from the first event whose tag type has a value in
                // tagTypes, or 0 if none does.
                Integer grouped = null;
                for (Event2 event : group) {
                    grouped = tagTypes.get(event.getTagType());
                    if (grouped != null) {
                        break;
                    }
                }
                int actual = grouped == null ? 0 : grouped;
                if (dataVersion == 0) {
                    dataVersion = actual;
                }
                EventReporter.report(new ReportData(group, actual));
            }
        }
        // Closing report carrying only the version; it is sent even when dataVersion is still 0.
        EventReporter.report(new ReportData(dataVersion));
    }

}
