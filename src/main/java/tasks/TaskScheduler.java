package tasks;

import java.util.ArrayList;
import java.util.List;

import crash.api.CrashReportPart;

/**
 * The parts that go into a crash report, kept in the order of their priority: a lower number
 * comes first, and equal numbers keep the order in which they were scheduled.
 */
public class TaskScheduler {

    private static final List<Integer> priorities = new ArrayList<>();
    private static final List<CrashReportPart> parts = new ArrayList<>();

    public static synchronized void schedule(int priority, CrashReportPart part) {
        int i = priorities.size();
        while (i > 0 && priorities.get(i - 1) > priority) i--;
        priorities.add(i, priority);
        parts.add(i, part);
    }

    /** The scheduled parts, in report order. */
    public static synchronized List<CrashReportPart> parts() {
        return new ArrayList<>(parts);
    }
}
