// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Events and their tasks (events.json): the task list with keyword, event-name, date and status
 * filters and paging, the task property form (load and save), and the tasks of one event for the
 * compose screen. Task dates in the seed are days relative to the day of the reset.
 */
public final class EventApi {

    /** Format of task dates in the list. */
    private static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH);
    /** Time of task dates in the form (the app parses them as dd/MM/yyyy hh:mm:ss). */
    private static final DateTimeFormatter TIME_SECONDS = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH);

    private static JsonObject data;

    private EventApi() {
    }

    /** Registers the event and task routes on s. */
    static void register(StubServer s) {
        s.route(Strings.get("ws_event_task_list"), EventApi::list);
        s.route(Strings.get("ws_event_task_list_load_form"), r -> "POST".equals(r.method()) ? save(r) : form(r));
        s.route(Strings.get("ws_event_task_get"), EventApi::eventTasks);
    }

    /**
     * Reloads events.json and turns each task's relative days (startDay/endDay plus
     * startTime/endTime) into dates of the current days.
     */
    static synchronized void reset() {
        data = Store.load("events.json");
        LocalDate today = LocalDate.now();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("start", today.plusDays(t.get("startDay").getAsInt())
                    .atTime(LocalTime.parse(str(t, "startTime"))).toString());
            t.addProperty("end", today.plusDays(t.get("endDay").getAsInt())
                    .atTime(LocalTime.parse(str(t, "endTime"))).toString());
            t.addProperty("created", today.plusDays(t.get("createdDay").getAsInt()).atTime(8, 0).toString());
        }
    }

    /**
     * GET event_task_list: the tasks matching the keyword (query: title, description, location,
     * notes, resources) or event name (QVEN), the date filter std ("type|0|0|start|end") and the
     * statuses s ("1, 4"); one page of OPP tasks (page p, 1-based). Keys are the arg_event_*
     * strings the app reads.
     */
    private static Object list(Request r) {
        String query = lower(r.param("query"));
        String eventName = lower(r.param("QVEN"));
        Set<Integer> statuses = new HashSet<>();
        for (String s : orDefault(r.param("s"), "").split(",")) {
            if (!s.trim().isEmpty()) {
                statuses.add(Integer.parseInt(s.trim()));
            }
        }
        String std = orDefault(r.param("std"), "");
        LocalDateTime[] range = dateRange(std);

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!query.isEmpty() && !(lower(str(t, "title")) + "\n" + lower(str(t, "description")) + "\n"
                    + lower(str(t, "location")) + "\n" + lower(str(t, "notes")) + "\n"
                    + lower(str(t, "resources"))).contains(query)) {
                continue;
            }
            if (!eventName.isEmpty() && !lower(eventName(t)).contains(eventName)) {
                continue;
            }
            if (!statuses.isEmpty() && !statuses.contains(t.get("status").getAsInt())) {
                continue;
            }
            if (range != null && !inRange(t, range, std)) {
                continue;
            }
            found.add(t);
        }
        found.sort((a, b) -> str(a, "start").compareTo(str(b, "start")));

        int opp = Math.max(1, r.intParam("OPP", data.get("objectsPerPage").getAsInt()));
        int oc = found.size();
        int pc = Math.max(1, (oc + opp - 1) / opp);
        int p = Math.min(Math.max(1, r.intParam("p", 1)), pc);
        JsonArray contents = new JsonArray();
        for (int i = (p - 1) * opp; i < Math.min(oc, p * opp); i++) {
            contents.add(listItem(found.get(i)));
        }

        JsonObject pagination = new JsonObject();
        pagination.addProperty(k("arg_event_p"), p);
        pagination.addProperty(k("arg_event_pc"), pc);
        pagination.addProperty(k("arg_event_nextEnabled"), p < pc);
        pagination.addProperty(k("arg_event_previousEnabled"), p > 1);

        JsonObject d = new JsonObject();
        d.add(k("arg_event_contents"), contents);
        d.addProperty(k("arg_event_opp"), opp);
        d.addProperty(k("arg_event_pc"), pc);
        d.addProperty(k("arg_event_oc"), oc);
        d.addProperty(k("arg_event_p"), p);
        d.addProperty(k("arg_event_ls"), 0);
        d.addProperty(k("arg_event_v"), 0);
        d.addProperty(k("arg_event_renderDateRTL"), false);
        d.addProperty(k("arg_event_showPagesNavigation"), pc > 1);
        d.addProperty(k("arg_event_isrtl"), false);
        d.addProperty(k("arg_event_d"), std);
        d.addProperty(k("arg_event_obj"), orDefault(r.param("Obj"), ""));
        d.addProperty(k("arg_event_cls"), orDefault(r.param("Cls"), ""));
        d.add(k("arg_event_dateOptionsList"), options(data.getAsJsonArray("dateOptions"), range == null ? "0" : std.split("\\|")[0]));
        d.add(k("arg_event_statusOptionsList"), options(data.getAsJsonArray("statusOptions"), null));
        d.add(k("arg_event_paginationInfo"), pagination);
        return Envelope.ok(d);
    }

    /**
     * GET event_task_list_load_form: the property form of the task obj. Its dates are in the
     * user's calendar: Hijri (Umm al-Qura, type "islamic") when the calendarType preference is "0".
     */
    private static Object form(Request r) {
        JsonObject t = task(r.p("key_obj"));
        if (t == null) {
            return Envelope.fail(-1, "The task was not found.");
        }
        boolean hijri = "0".equals(str(UserApi.current(r).getAsJsonObject("preferences"), "calendarType"));
        LocalDateTime start = LocalDateTime.parse(str(t, "start"));
        LocalDateTime end = LocalDateTime.parse(str(t, "end"));
        LocalDate min = LocalDate.now().minusYears(1);
        LocalDate max = LocalDate.now().plusYears(1);

        JsonArray owners = new JsonArray();
        for (JsonElement e : UserApi.users()) {
            JsonObject u = e.getAsJsonObject();
            if (!(u.has("guest") && u.get("guest").getAsBoolean())) {
                owners.add(option(str(u, "displayName"), str(u, "id"), str(u, "id").equals(str(t, "ownerID"))));
            }
        }
        Set<String> types = new HashSet<>(Arrays.asList(str(t, "notificationTypes").split(",")));
        JsonArray notificationTypes = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notificationTypes")) {
            JsonObject o = e.getAsJsonObject();
            notificationTypes.add(option(str(o, "text"), str(o, "value"), types.contains(str(o, "value"))));
        }

        JsonObject d = new JsonObject();
        d.addProperty(k("arg_event_name"), str(t, "title"));
        d.addProperty(k("arg_event_description"), str(t, "description"));
        d.addProperty(k("arg_event_startDate"), day(start.toLocalDate(), hijri) + " " + TIME_SECONDS.format(start));
        d.addProperty(k("arg_event_endDate"), day(end.toLocalDate(), hijri) + " " + TIME_SECONDS.format(end));
        d.addProperty(k("arg_event_priority"), str(t, "priority"));
        d.addProperty(k("arg_event_resources"), str(t, "resources"));
        d.addProperty(k("arg_event_eventName"), eventName(t));
        d.addProperty(k("arg_event_owner"), ownerName(t));
        d.addProperty(k("arg_event_notes"), str(t, "notes"));
        d.addProperty(k("arg_event_minDate"), day(min, hijri));
        d.addProperty(k("arg_event_maxDate"), day(max, hijri));
        d.addProperty(k("arg_event_cls"), str(t, "classID"));
        d.addProperty(k("arg_event_obj"), str(t, "objectID"));
        d.addProperty(k("arg_event_status"), t.get("status").getAsInt());
        d.addProperty(k("arg_event_complete"), t.get("complete").getAsInt());
        d.addProperty(k("arg_event_availableRecords"), data.getAsJsonArray("tasks").size());
        d.addProperty(k("arg_event_renderDateRTL"), false);
        d.addProperty(k("arg_event_isrtl_inner"), false);
        d.addProperty(k("arg_event_isallday"), t.get("allDay").getAsBoolean());
        d.add(k("arg_event_statusList"), options(data.getAsJsonArray("statusOptions"), String.valueOf(t.get("status").getAsInt())));
        d.add(k("arg_event_priorityList"), options(data.getAsJsonArray("priorityOptions"), str(t, "priority")));
        d.add(k("arg_event_ownerList"), owners);
        d.add(k("arg_event_startDateCalendarInfo"), calendarInfo(start, min, max, hijri));
        d.add(k("arg_event_endDateCalendarInfo"), calendarInfo(end, min, max, hijri));
        d.addProperty(k("arg_event_notificationEnabled"), t.get("notificationEnabled").getAsBoolean());
        d.addProperty(k("arg_event_subject"), str(t, "subject"));
        d.addProperty(k("arg_event_body"), str(t, "body"));
        d.add(k("arg_event_notification_types"), notificationTypes);
        return Envelope.ok(d);
    }

    /**
     * POST event_task_list_load_form: stores the edited fields of the task Obj. Dates come as
     * "yyyy/MM/dd HH:mm"; fields the app leaves out keep their values.
     */
    private static Object save(Request r) {
        JsonObject t = task(r.param("Obj"));
        if (t == null) {
            return Envelope.fail(-1, "The task was not found.");
        }
        LocalDateTime start = parseSubmitted(r.p("key_event_startDate"));
        LocalDateTime end = parseSubmitted(r.p("key_event_endDate"));
        if (start == null || end == null) {
            return Envelope.fail(-1, "Please enter valid start and end dates.");
        }
        boolean allDay = r.bool(Strings.get("key_event_isallday"));
        if (allDay) {
            start = start.toLocalDate().atStartOfDay();
            end = end.toLocalDate().atTime(23, 59);
        }
        if (end.isBefore(start)) {
            return Envelope.fail(-1, "The end date must not be before the start date.");
        }
        setIfSent(t, "title", r.p("key_event_name"));
        setIfSent(t, "description", r.p("key_event_description"));
        String eventName = r.p("key_event_eventName");
        if (eventName != null) {
            JsonObject ev = eventByName(eventName.trim());
            t.addProperty("eventID", ev == null ? "" : str(ev, "id"));
            t.addProperty("eventName", ev == null ? eventName.trim() : "");
        }
        t.addProperty("start", start.toString());
        t.addProperty("end", end.toString());
        t.addProperty("allDay", allDay);
        setIfSent(t, "priority", r.p("key_event_priority"));
        String status = r.p("key_event_status");
        if (status != null && !status.trim().isEmpty()) {
            t.addProperty("status", Integer.parseInt(status.trim()));
        }
        String complete = r.p("key_event_complete");
        if (complete != null && !complete.trim().isEmpty()) {
            t.addProperty("complete", Math.max(0, Math.min(100, Integer.parseInt(complete.trim()))));
        }
        setIfSent(t, "resources", r.p("key_event_resources"));
        setIfSent(t, "notes", r.p("key_event_notes"));
        t.addProperty("notificationEnabled", r.bool(Strings.get("key_event_notificationEnabled")));
        setIfSent(t, "subject", r.p("key_event_subject"));
        setIfSent(t, "body", r.p("key_event_body"));
        setIfSent(t, "notificationTypes", r.p("key_event_notificationEnabledValues"));
        String user = str(UserApi.current(r), "displayName");
        t.addProperty("lastModifier", user);
        t.addProperty("modified", LocalDateTime.now().withNano(0).toString());
        return Envelope.ok(null, "The task has been saved.");
    }

    /**
     * GET event_task_get?Obj=eventId: the tasks of that event as eventTasksList options (text,
     * value, selected, htmlAttributes all present, as the app requires).
     */
    private static Object eventTasks(Request r) {
        String eventId = orDefault(r.param("Obj"), "");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!eventId.isEmpty() && eventId.equals(str(t, "eventID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("text", str(t, "title"));
                o.addProperty("value", str(t, "objectID"));
                o.addProperty("selected", false);
                o.addProperty("htmlAttributes", "");
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.add("eventTasksList", list);
        return Envelope.ok(d);
    }

    /** A task as one row of the list (EventContentModel keys). */
    private static JsonObject listItem(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty(k("arg_event_title"), str(t, "title"));
        o.addProperty(k("arg_event_description"), str(t, "description"));
        o.addProperty(k("arg_event_thumbnailURl"), "");
        o.addProperty(k("arg_event_objectID"), str(t, "objectID"));
        o.addProperty(k("arg_event_classID"), str(t, "classID"));
        o.addProperty(k("arg_event_creator"), str(t, "creator"));
        o.addProperty(k("arg_event_creationDate"), LIST_DATE.format(LocalDateTime.parse(str(t, "created"))));
        o.addProperty(k("arg_event_lastModificationDate"), LIST_DATE.format(LocalDateTime.parse(
                t.has("modified") ? str(t, "modified") : str(t, "created"))));
        o.addProperty(k("arg_event_lastModifier"), str(t, "lastModifier"));
        o.addProperty(k("arg_event_searchKeywords"), "");
        o.addProperty(k("arg_event_owner"), ownerName(t));
        o.addProperty(k("arg_event_complete"), String.valueOf(t.get("complete").getAsInt()));
        o.addProperty(k("arg_event_startDate"), LIST_DATE.format(LocalDateTime.parse(str(t, "start"))));
        o.addProperty(k("arg_event_endDate"), LIST_DATE.format(LocalDateTime.parse(str(t, "end"))));
        o.addProperty(k("arg_event_evantname"), eventName(t));
        o.addProperty(k("arg_event_priority"), str(t, "priority"));
        o.addProperty(k("arg_event_showThumbnail"), false);
        o.addProperty(k("arg_event_isrtl_inner"), false);
        o.addProperty(k("arg_event_hasThumbnail"), false);
        o.addProperty(k("arg_event_isDraft"), false);
        o.addProperty(k("arg_event_status"), t.get("status").getAsInt());
        o.addProperty(k("arg_event_location"), str(t, "location"));
        return o;
    }

    /**
     * The time span of the date filter std = "type|0|0|start|end", or null for no filter (type 0,
     * or 6 without dates). Types: 1 today, 2 the last 7 days, 3 the day of start, 4 from the day of
     * start on, 5 and 6 from start to end at the times sent (5: tasks overlapping it, 6: tasks
     * starting in it). Dates are d/M/yyyy with an optional H:mm.
     */
    private static LocalDateTime[] dateRange(String std) {
        String[] parts = std.split("\\|", -1);
        int type;
        try {
            type = Integer.parseInt(parts[0].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        LocalDate today = LocalDate.now();
        LocalDateTime from = parts.length > 3 ? parseDay(parts[3]) : null;
        LocalDateTime to = parts.length > 4 ? parseDay(parts[4]) : null;
        switch (type) {
            case 1:
                return new LocalDateTime[]{today.atStartOfDay(), today.atTime(23, 59, 59)};
            case 2:
                return new LocalDateTime[]{today.minusDays(6).atStartOfDay(), today.atTime(23, 59, 59)};
            case 3:
                LocalDate day = from == null ? today : from.toLocalDate();
                return new LocalDateTime[]{day.atStartOfDay(), day.atTime(23, 59, 59)};
            case 4:
                return new LocalDateTime[]{(from == null ? today : from.toLocalDate()).atStartOfDay(), LocalDateTime.MAX};
            case 5:
            case 6:
                if (from == null) {
                    return null;
                }
                return new LocalDateTime[]{from, to == null ? from.toLocalDate().atTime(23, 59, 59) : to};
            default:
                return null;
        }
    }

    /** True when the task lies in range: its start for type 6, any overlap otherwise. */
    private static boolean inRange(JsonObject t, LocalDateTime[] range, String std) {
        LocalDateTime start = LocalDateTime.parse(str(t, "start"));
        LocalDateTime end = LocalDateTime.parse(str(t, "end"));
        if (std.startsWith("6")) {
            return !start.isBefore(range[0]) && !start.isAfter(range[1]);
        }
        return !start.isAfter(range[1]) && !end.isBefore(range[0]);
    }

    /** "d/M/yyyy[ H:mm]" as a date-time, or null when it is not one. */
    private static LocalDateTime parseDay(String text) {
        String[] dt = text.trim().split("\\s+");
        String[] d = dt[0].split("[/-]");
        if (d.length != 3) {
            return null;
        }
        try {
            LocalDate date = d[0].length() == 4
                    ? LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]))
                    : LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]));
            LocalTime time = LocalTime.MIDNIGHT;
            if (dt.length > 1) {
                String[] hm = dt[1].split(":");
                time = LocalTime.of(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
            }
            return date.atTime(time);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A submitted form date "yyyy/MM/dd H:mm" (time may be missing), or null. */
    private static LocalDateTime parseSubmitted(String text) {
        return text == null ? null : parseDay(text);
    }

    /**
     * Calendar info of a form date: its calendar (gregorian or islamic), the date and time, and
     * the allowed span, the dates in that calendar.
     */
    private static JsonObject calendarInfo(LocalDateTime date, LocalDate min, LocalDate max, boolean hijri) {
        JsonObject o = new JsonObject();
        o.addProperty(k("arg_event_type"), hijri ? Strings.get("islamic") : "gregorian");
        o.addProperty(k("arg_event_language"), "en");
        o.addProperty(k("arg_event_minimumDate"), day(min, hijri));
        o.addProperty(k("arg_event_maximumDate"), day(max, hijri));
        o.addProperty(k("arg_event_selectedDate"), day(date.toLocalDate(), hijri));
        o.addProperty(k("arg_event_selectedTime"), TIME.format(date));
        return o;
    }

    /** The day as dd/MM/yyyy, in the Hijri (Umm al-Qura) calendar when hijri is set. */
    private static String day(LocalDate date, boolean hijri) {
        return DAY.format(hijri ? HijrahDate.from(date) : date);
    }

    /** The seed options (text, value) with the one whose value is selected marked. */
    private static JsonArray options(JsonArray seed, String selected) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject o = e.getAsJsonObject();
            list.add(option(str(o, "text"), str(o, "value"), str(o, "value").equals(selected)));
        }
        return list;
    }

    /** An option item with the arg_event_* keys. */
    private static JsonObject option(String text, String value, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty(k("arg_event_text"), text);
        o.addProperty(k("arg_event_value"), value);
        o.addProperty(k("arg_event_selected"), selected);
        o.addProperty(k("arg_event_tag"), "");
        o.addProperty(k("arg_event_htmlAttributes"), "");
        return o;
    }

    private static JsonObject task(String objectID) {
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            if (str(e.getAsJsonObject(), "objectID").equals(objectID)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject eventByName(String name) {
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (str(e.getAsJsonObject(), "name").equalsIgnoreCase(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Name of the task's event, or the free event name typed in the form. */
    private static String eventName(JsonObject t) {
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (str(e.getAsJsonObject(), "id").equals(str(t, "eventID"))) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return str(t, "eventName");
    }

    private static String ownerName(JsonObject t) {
        JsonObject u = UserApi.userById(str(t, "ownerID"));
        return u == null ? "" : str(u, "displayName");
    }

    private static void setIfSent(JsonObject t, String key, String value) {
        if (value != null) {
            t.addProperty(key, value);
        }
    }

    /** Value of the string resource name (the JSON key the app reads). */
    private static String k(String name) {
        return Strings.get(name);
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String orDefault(String v, String def) {
        return v == null ? def : v;
    }
}
