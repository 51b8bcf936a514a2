// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Channels and recordings (media.json): the channel lists (all, favourites, recently watched),
 * favourites and the recent list, the live stream of a channel, the recording of a channel at a
 * time, the recording search and a recording's details with its transcript. Streams and logos
 * are the small files of stubs/server/data/media, served under /api/media/. Recording times in
 * the seed are hours before the hour of the reset.
 */
public final class MediaApi {

    /** Format of start/end times the app shows and sends back (its date_format_recording). */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
    /** Format of the dates of calendarInfo (the app's date picker reads MM/dd/yyyy). */
    private static final DateTimeFormatter PICKER_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH);
    private static final DateTimeFormatter CLOCK_SECONDS = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ENGLISH);

    private static JsonObject data;

    private MediaApi() {
    }

    /** Registers the channel, recording and media file routes on s. */
    static void register(StubServer s) {
        s.route(Strings.get("ws_channel_list"), MediaApi::channelList);
        s.route(Strings.get("ws_add_remove_favorite_channel"), MediaApi::toggleFavorite);
        s.route(Strings.get("ws_clear_recently_channel"), MediaApi::clearRecent);
        s.route(Strings.get("ws_channel_live_stream"), MediaApi::liveStream);
        s.route(Strings.get("ws_recording_stream_load"), MediaApi::recordingStream);
        s.route(Strings.get("ws_recording_list"), MediaApi::recordingList);
        s.route(Strings.get("ws_recording_detail"), MediaApi::recordingDetail);
        s.route("/media/*", MediaApi::file);
    }

    /** Reloads media.json and turns each recording's hoursAgo into a start time. */
    static synchronized void reset() {
        data = Store.load("media.json");
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        for (JsonElement e : data.getAsJsonArray("recordings")) {
            JsonObject rec = e.getAsJsonObject();
            rec.addProperty("start", hour.minusHours(rec.get("hoursAgo").getAsInt()).toString());
        }
    }

    /**
     * GET channel_list: the list named by the side-menu Obj (favourites, recently watched, else
     * all channels).
     */
    private static Object channelList(Request r) {
        String obj = orDefault(r.param("Obj"), "");
        JsonObject lists = data.getAsJsonObject("listIDs");
        List<JsonObject> channels = new ArrayList<>();
        if (obj.equals(str(lists, "recent"))) {
            for (JsonElement id : data.getAsJsonArray("recent")) {
                JsonObject c = channelByCard(id.getAsString());
                if (c != null) {
                    channels.add(c);
                }
            }
        } else {
            for (JsonElement e : data.getAsJsonArray("channels")) {
                JsonObject c = e.getAsJsonObject();
                if (!obj.equals(str(lists, "favorites")) || c.get("isFavorite").getAsBoolean()) {
                    channels.add(c);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : channels) {
            JsonObject o = new JsonObject();
            o.addProperty("isFavorite", c.get("isFavorite").getAsBoolean());
            o.addProperty("classID", str(data, "channelClassID"));
            o.addProperty("name", str(c, "name"));
            o.addProperty("categories", str(c, "categories"));
            o.addProperty("logoURL", "api/media/" + str(c, "logo"));
            o.addProperty("captureCardID", c.get("captureCardID").getAsInt());
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("channels", list);
        d.addProperty("isrtl", false);
        d.addProperty("showClearRecentChannels", obj.equals(str(lists, "recent")));
        d.addProperty("obj", obj);
        d.addProperty("cls", orDefault(r.param("Cls"), str(data, "channelClassID")));
        return Envelope.ok(d);
    }

    /** POST add_remove_favorite_channel: toggles the favourite flag of channel ChnlID (capture card id). */
    private static Object toggleFavorite(Request r) {
        JsonObject c = channelByCard(r.p("key_ChnlID"));
        if (c == null) {
            return Envelope.fail(-1, "The channel was not found.");
        }
        boolean favorite = !c.get("isFavorite").getAsBoolean();
        c.addProperty("isFavorite", favorite);
        return Envelope.ok(null, favorite ? str(c, "name") + " was added to your favourites."
                : str(c, "name") + " was removed from your favourites.");
    }

    /** GET clear_recently_channel: empties the recently watched list. */
    private static Object clearRecent(Request r) {
        data.add("recent", new JsonArray());
        return Envelope.ok(null, "The recently watched channels have been cleared.");
    }

    /**
     * GET channel_live_stream: the live stream of channel obj (capture card id), one URL per
     * quality; the channel goes to the front of the recently watched list.
     */
    private static Object liveStream(Request r) {
        JsonObject c = channelByCard(r.p("key_obj"));
        if (c == null) {
            return Envelope.fail(-1, "The channel was not found.");
        }
        JsonArray recent = new JsonArray();
        recent.add(c.get("captureCardID").getAsInt());
        for (JsonElement e : data.getAsJsonArray("recent")) {
            if (!e.getAsString().equals(c.get("captureCardID").getAsString()) && recent.size() < 10) {
                recent.add(e);
            }
        }
        data.add("recent", recent);

        LocalDateTime now = LocalDateTime.now().withNano(0);
        List<JsonObject> recordings = recordingsOf(str(c, "id"));
        JsonObject d = streamModel(r, c, now, recordings);
        JsonArray urls = new JsonArray();
        for (JsonElement q : data.getAsJsonArray("qualities")) {
            urls.add(mediaUrl(r, "live_" + str(q.getAsJsonObject(), "value") + ".mp4"));
        }
        d.add("channelStreamingURLs", urls);
        d.add("videoPlayer", videoPlayer(r, c, "", urls.get(data.get("defaultQuality").getAsInt()).getAsString()));
        d.addProperty("liveMode", true);
        d.addProperty("et", "");
        JsonObject previous = recordings.isEmpty() ? null : recordings.get(recordings.size() - 1);
        d.addProperty("previousRecordingStartTime", previous == null ? null : TIME.format(start(previous)));
        d.addProperty("disablePreviousRecordings", previous == null);
        d.add("nextRecordingStartTime", JsonNull.INSTANCE);
        d.addProperty("disableNextRecordings", true);
        return Envelope.ok(d);
    }

    /**
     * GET recording_stream_load: the recording of channel Chnl playing at time st (d/M/yyyy
     * H:mm:ss), with the start times of the recordings before and after it. When no recording
     * covers st the answer carries no stream (videoPlayer.availableStreams ""), which the app
     * shows as "no recording found".
     */
    private static Object recordingStream(Request r) {
        JsonObject c = channelById(r.p("key_Chnl"));
        if (c == null) {
            c = channelByCard(r.p("key_obj"));
        }
        if (c == null) {
            return Envelope.fail(-1, "The channel was not found.");
        }
        LocalDateTime at = parseTime(r.p("key_st"));
        if (at == null) {
            return Envelope.fail(-1, "Please choose a valid date and time.");
        }
        List<JsonObject> recordings = recordingsOf(str(c, "id"));
        JsonObject playing = null;
        JsonObject previous = null;
        JsonObject next = null;
        for (JsonObject rec : recordings) {
            if (!start(rec).isAfter(at) && end(rec).isAfter(at)) {
                playing = rec;
            } else if (start(rec).isAfter(at)) {
                if (next == null) {
                    next = rec;
                }
            } else {
                previous = rec;
            }
        }
        LocalDateTime shown = playing == null ? at : start(playing);
        JsonObject d = streamModel(r, c, shown, recordings);
        d.add("channelStreamingURLs", new JsonArray());
        d.add("videoPlayer", videoPlayer(r, c, playing == null ? "" : availableStreams(r, 0),
                playing == null ? "" : recordingUrl(r)));
        d.addProperty("liveMode", false);
        d.addProperty("et", playing == null ? "" : TIME.format(end(playing)));
        d.addProperty("previousRecordingStartTime", previous == null ? null : TIME.format(start(previous)));
        d.addProperty("disablePreviousRecordings", previous == null);
        d.addProperty("nextRecordingStartTime", next == null ? null : TIME.format(start(next)));
        d.addProperty("disableNextRecordings", next == null);
        return Envelope.ok(d, playing == null ? "No recording was found at that time." : "");
    }

    /**
     * GET recording_list: recordings matching the keyword KW (all its words that are not stop
     * words, in title or transcript), the date option CDF and the channels Chnl ("101,103"),
     * newest first; page pgo of OPP recordings (FL=1 starts a new search at page 1).
     */
    private static Object recordingList(Request r) {
        String kw = orDefault(r.param("KW"), "").trim();
        List<String> words = new ArrayList<>();
        List<String> omitted = new ArrayList<>();
        Set<String> stopWords = new HashSet<>();
        for (JsonElement e : data.getAsJsonArray("stopWords")) {
            stopWords.add(e.getAsString());
        }
        for (String w : kw.split("\\s+")) {
            if (w.isEmpty()) {
                continue;
            }
            if (stopWords.contains(w.toLowerCase(Locale.ROOT))) {
                omitted.add(w);
            } else {
                words.add(w.toLowerCase(Locale.ROOT));
            }
        }
        String cdf = orDefault(r.param("CDF"), "0").trim();
        Set<String> channelFilter = new LinkedHashSet<>();
        for (String id : orDefault(r.param("Chnl"), "").split(",")) {
            if (!id.trim().isEmpty()) {
                channelFilter.add(id.trim());
            }
        }

        List<JsonObject> found = new ArrayList<>();
        if (kw.isEmpty() || !words.isEmpty()) {
            for (JsonElement e : data.getAsJsonArray("recordings")) {
                JsonObject rec = e.getAsJsonObject();
                if ((channelFilter.isEmpty() || channelFilter.contains(str(rec, "channelID")))
                        && inDateOption(start(rec), cdf) && containsAll(searchText(rec), words)) {
                    found.add(rec);
                }
            }
        }
        found.sort((a, b) -> start(b).compareTo(start(a)));

        int opp = Math.max(1, r.intParam("OPP", data.get("recordingsPerPage").getAsInt()));
        int oc = found.size();
        int pc = Math.max(1, (oc + opp - 1) / opp);
        int p = r.bool("FL") ? 1 : Math.min(Math.max(1, r.intParam("pgo", 1)), pc);
        JsonArray contents = new JsonArray();
        for (int i = (p - 1) * opp; i < Math.min(oc, p * opp); i++) {
            contents.add(listItem(r, found.get(i), words));
        }

        JsonArray dateOptions = new JsonArray();
        JsonElement selectedDate = JsonNull.INSTANCE;
        for (JsonElement e : data.getAsJsonArray("dateOptions")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject item = option(str(o, "text"), str(o, "value"), str(o, "value").equals(cdf));
            dateOptions.add(item);
            if (str(o, "value").equals(cdf)) {
                selectedDate = item;
            }
        }
        JsonArray channelOptions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            channelOptions.add(option(str(c, "name"), str(c, "id"), channelFilter.contains(str(c, "id"))));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("p", p);
        pagination.addProperty("pc", pc);
        pagination.addProperty("nextEnabled", p < pc);
        pagination.addProperty("previousEnabled", p > 1);

        JsonObject d = new JsonObject();
        d.add("contents", contents);
        d.add("dateOptionsList", dateOptions);
        d.add("customChannelsSelectList", channelOptions);
        d.add("selectedDateFilter", selectedDate);
        d.addProperty("ls", 0);
        d.add("paginationInfo", pagination);
        d.addProperty("showPagesNavigation", pc > 1);
        d.addProperty("cdf", cdf);
        d.addProperty("chnl", String.join(",", channelFilter));
        d.addProperty("omittedSearchKeywords", String.join(" ", omitted));
        d.addProperty("renderDateRTL", false);
        d.addProperty("nextEnabled", p < pc);
        d.addProperty("p", p);
        d.addProperty("opp", opp);
        d.addProperty("oc", oc);
        d.addProperty("pc", pc);
        d.addProperty("propertiesString", "");
        d.addProperty("frm", contents.size() == 0 ? "" : str(contents.get(0).getAsJsonObject(), "id"));
        d.addProperty("lrm", contents.size() == 0 ? "" : str(contents.get(contents.size() - 1).getAsJsonObject(), "id"));
        d.addProperty("pgo", p);
        d.addProperty("kw", kw);
        d.addProperty("effectiveKeywords", String.join(" ", words));
        d.addProperty("hasSelectedFilters", !channelFilter.isEmpty() || isDateFilter(cdf));
        d.addProperty("hasSearchPermission", true);
        d.addProperty("cls", str(data, "recordingClassID"));
        d.addProperty("obj", str(data, "recordingsListID"));
        d.addProperty("isrtl", false);
        return Envelope.ok(d);
    }

    /**
     * GET recording_detail: the recording of channel ChnlID starting at st (else the recording
     * obj), with its transcript, translation, the occurrences of the keyword KW and the stream.
     */
    private static Object recordingDetail(Request r) {
        JsonObject rec = null;
        LocalDateTime at = parseTime(r.p("key_st"));
        String channelId = orDefault(r.p("key_ChnlID"), "");
        if (at != null) {
            for (JsonObject candidate : recordingsOf(channelId)) {
                if (!start(candidate).isAfter(at) && end(candidate).isAfter(at)) {
                    rec = candidate;
                }
            }
        }
        if (rec == null) {
            rec = recordingById(r.p("key_obj"));
        }
        if (rec == null) {
            return Envelope.fail(-1, "The recording was not found.");
        }
        JsonObject c = channelById(str(rec, "channelID"));
        List<JsonObject> recordings = recordingsOf(str(c, "id"));
        int index = recordings.indexOf(rec);
        JsonObject previous = index > 0 ? recordings.get(index - 1) : null;
        JsonObject next = index + 1 < recordings.size() ? recordings.get(index + 1) : null;

        String kw = orDefault(r.p("key_kw"), "").trim();
        List<String> words = new ArrayList<>();
        for (String w : kw.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!w.isEmpty() && !contains(data.getAsJsonArray("stopWords"), w)) {
                words.add(w);
            }
        }
        StringBuilder transcription = new StringBuilder();
        StringBuilder translation = new StringBuilder();
        JsonArray originalResults = new JsonArray();
        JsonArray translationResults = new JsonArray();
        for (JsonElement e : rec.getAsJsonArray("segments")) {
            JsonObject seg = e.getAsJsonObject();
            int t = seg.get("t").getAsInt();
            String time = CLOCK_SECONDS.format(start(rec).plusSeconds(t));
            transcription.append(transcription.length() == 0 ? "" : "\n").append(str(seg, "text"));
            translation.append(translation.length() == 0 ? "" : "\n").append(str(seg, "translation"));
            JsonObject hit = occurrence(str(seg, "text"), words, t, time);
            if (hit != null) {
                originalResults.add(hit);
            }
            hit = occurrence(str(seg, "translation"), words, t, time);
            if (hit != null) {
                translationResults.add(hit);
            }
        }
        JsonArray urls = new JsonArray();
        JsonArray bitrates = new JsonArray();
        for (JsonElement q : data.getAsJsonArray("qualities")) {
            urls.add(mediaUrl(r, "rec_" + str(q.getAsJsonObject(), "value") + ".mp4"));
            bitrates.add(str(q.getAsJsonObject(), "bitrate"));
        }

        JsonObject d = new JsonObject();
        d.addProperty("loadMoreRecordingsEnabled", false);
        d.addProperty("lrm", orDefault(r.param("LRM"), ""));
        d.addProperty("ccid", c.get("captureCardID").getAsString());
        d.addProperty("chnlID", str(c, "id"));
        d.addProperty("chnlName", str(c, "name"));
        d.add("streamingBitrates", bitrates);
        d.add("streamingURLs", urls);
        d.addProperty("st", TIME.format(start(rec)));
        d.addProperty("et", TIME.format(end(rec)));
        d.addProperty("minRecordingTime", recordings.isEmpty() ? "" : TIME.format(start(recordings.get(0))));
        d.addProperty("maxRecordingTime", recordings.isEmpty() ? "" : TIME.format(end(recordings.get(recordings.size() - 1))));
        d.addProperty("startTimeOffset", "0");
        d.add("videoPlayer", videoPlayer(r, c, availableStreams(r, rec.get("minutes").getAsInt()), recordingUrl(r)));
        d.addProperty("qualitySliderValue", data.get("defaultQuality").getAsInt());
        d.addProperty("transcription", transcription.toString());
        d.addProperty("translation", translation.toString());
        d.add("bitratesList", bitratesList());
        d.add("originalTextSearchResults", originalResults);
        d.add("translationSearchResults", translationResults);
        d.addProperty("isTranscriptionRTL", false);
        d.addProperty("isTranslationRTL", false);
        d.addProperty("startTimeDisplayString", CLOCK.format(start(rec)));
        d.addProperty("previousHourEnabled", previous != null);
        d.addProperty("previousHourStartTime", previous == null ? null : TIME.format(start(previous)));
        d.addProperty("nextHourEnabled", next != null);
        d.addProperty("nextHourStartTime", next == null ? null : TIME.format(start(next)));
        d.addProperty("userActiveCalenderType", 1);
        d.addProperty("kw", kw);
        d.addProperty("cls", str(data, "recordingClassID"));
        d.addProperty("obj", str(rec, "id"));
        d.addProperty("isrtl", false);
        return Envelope.ok(d);
    }

    /** GET /media/NAME: the bytes of stubs/server/data/media/NAME, or 404. */
    private static Object file(Request r) throws IOException {
        String name = r.path().substring(r.path().lastIndexOf('/') + 1);
        Path dir = Store.DATA_DIR.resolve("media");
        Path f = dir.resolve(name).normalize();
        if (name.isEmpty() || !f.startsWith(dir) || !Files.isRegularFile(f)) {
            return null;
        }
        return new Request.Raw(name, Files.readAllBytes(f));
    }

    /**
     * The fields live and recording answers share (ChannelLiveStreamLoadModel): channel, time
     * shown, qualities, calendar, neighbours.
     */
    private static JsonObject streamModel(Request r, JsonObject c, LocalDateTime shown, List<JsonObject> recordings) {
        JsonArray bitrates = new JsonArray();
        for (JsonElement q : data.getAsJsonArray("qualities")) {
            bitrates.add(str(q.getAsJsonObject(), "bitrate"));
        }
        LocalDate first = recordings.isEmpty() ? LocalDate.now() : start(recordings.get(0)).toLocalDate();
        // Users whose calendar preference is Hijri ("0") get the Umm al-Qura calendar.
        JsonObject user = UserApi.current(r);
        boolean hijri = user != null && user.has("preferences")
                && "0".equals(str(user.getAsJsonObject("preferences"), "calendarType"));
        JsonObject calendar = new JsonObject();
        calendar.addProperty("type", hijri ? "islamic" : "gregorian");
        calendar.addProperty("minimumDate", pickerDay(first, hijri));
        calendar.addProperty("maximumDate", pickerDay(LocalDate.now(), hijri));
        calendar.addProperty("selectedDate", pickerDay(shown.toLocalDate(), hijri));

        JsonArray channels = data.getAsJsonArray("channels");
        int index = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getAsJsonObject() == c) {
                index = i;
            }
        }
        JsonObject next = channels.get((index + 1) % channels.size()).getAsJsonObject();

        JsonObject d = new JsonObject();
        d.add("bitratesList", bitratesList());
        d.add("calendarInfo", calendar);
        d.add("channelStreamingBitrates", bitrates);
        d.addProperty("streamingMaterialType", 1);
        d.addProperty("qualitySliderValue", data.get("defaultQuality").getAsInt());
        d.addProperty("cls", str(data, "channelClassID"));
        d.addProperty("isrtl", false);
        d.addProperty("obj", c.get("captureCardID").getAsString());
        d.addProperty("chnl", str(c, "id"));
        d.addProperty("displayStartTimeInUserActiveCalender", TIME.format(shown));
        d.addProperty("st", TIME.format(shown));
        d.addProperty("channelName", str(c, "name"));
        d.addProperty("isForContinuePlaying", "false");
        d.addProperty("kw", "");
        d.addProperty("nextChnlObj", next.get("captureCardID").getAsString());
        d.addProperty("recordingStreamingPath", "");
        d.addProperty("minRecordingTime", recordings.isEmpty() ? "" : TIME.format(start(recordings.get(0))));
        d.addProperty("maxRecordingTime", recordings.isEmpty() ? "" : TIME.format(end(recordings.get(recordings.size() - 1))));
        return d;
    }

    /** A day as the date picker reads it (MM/dd/yyyy), in the Hijri calendar when hijri. */
    private static String pickerDay(LocalDate day, boolean hijri) {
        return PICKER_DAY.format(hijri ? HijrahDate.from(day) : day);
    }

    /** The videoPlayer object: settings of the player and the JSON text of the available streams. */
    private static JsonObject videoPlayer(Request r, JsonObject c, String availableStreams, String mediaUrl) {
        JsonObject quality = new JsonObject();
        quality.addProperty("steps", data.getAsJsonArray("qualities").size());
        quality.addProperty("value", data.get("defaultQuality").getAsInt());
        JsonObject v = new JsonObject();
        v.add("videoQuality", quality);
        v.addProperty("startTimeOffset", "0");
        v.addProperty("streamingMode", 0);
        v.addProperty("mediaUrl", mediaUrl);
        v.addProperty("mediaThumbnail", mediaUrl(r, str(c, "logo")));
        v.addProperty("mediaStreamerFound", true);
        v.addProperty("isMediaPreviewSupported", true);
        v.addProperty("isPhysicalFileAvailable", !availableStreams.isEmpty() || !mediaUrl.isEmpty());
        v.addProperty("streamingMaterialType", 1);
        v.addProperty("availableStreams", availableStreams);
        return v;
    }

    /**
     * The JSON text [{"qLevel0": url, "qLevel1": url, ...}, ...] of the recording streams: one
     * object per 10-minute chunk of a recording of minutes minutes (the detail screen plays them in
     * turn), or, for minutes 0, one stream of the whole recording (the channel screen plays only
     * the first object).
     */
    private static String availableStreams(Request r, int minutes) {
        JsonArray streams = new JsonArray();
        for (int chunk = 0; chunk == 0 || chunk * 10 < minutes; chunk++) {
            JsonObject levels = new JsonObject();
            for (JsonElement q : data.getAsJsonArray("qualities")) {
                String value = str(q.getAsJsonObject(), "value");
                levels.addProperty("qLevel" + value, mediaUrl(r, "rec_" + value + ".mp4") + (minutes == 0 ? "" : "?chunk=" + chunk));
            }
            streams.add(levels);
        }
        return streams.toString();
    }

    /** URL of the recording stream in the default quality. */
    private static String recordingUrl(Request r) {
        return mediaUrl(r, "rec_" + data.get("defaultQuality").getAsString() + ".mp4");
    }

    /** The qualities as bitratesList options, the default one selected. */
    private static JsonArray bitratesList() {
        JsonArray list = new JsonArray();
        String selected = data.get("defaultQuality").getAsString();
        for (JsonElement q : data.getAsJsonArray("qualities")) {
            JsonObject o = q.getAsJsonObject();
            list.add(option(str(o, "text"), str(o, "value"), str(o, "value").equals(selected)));
        }
        return list;
    }

    /** A recording as one search result (RecordContentModel), content = the passage with the keyword. */
    private static JsonObject listItem(Request r, JsonObject rec, List<String> words) {
        JsonObject c = channelById(str(rec, "channelID"));
        JsonArray segments = rec.getAsJsonArray("segments");
        String content = str(segments.get(0).getAsJsonObject(), "text");
        for (JsonElement e : segments) {
            String text = str(e.getAsJsonObject(), "text");
            if (!words.isEmpty() && containsAny(text, words)) {
                content = text;
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(rec, "id"));
        o.addProperty("classID", str(data, "recordingClassID"));
        o.addProperty("channelID", str(c, "id"));
        o.addProperty("ccid", c.get("captureCardID").getAsString());
        o.addProperty("title", str(rec, "title"));
        o.addProperty("channelName", str(c, "name"));
        o.addProperty("content", content);
        o.addProperty("creationDateString", TIME.format(start(rec)));
        o.addProperty("startTimeString", TIME.format(start(rec)));
        o.addProperty("endTimeString", TIME.format(end(rec)));
        o.addProperty("thumbnailURL", mediaUrl(r, str(c, "logo")));
        o.addProperty("startTimeDisplayString", CLOCK.format(start(rec)));
        o.addProperty("endTimeDisplayString", CLOCK.format(end(rec)));
        return o;
    }

    /**
     * One occurrence entry (OriginalTextSearchResult) when text contains keywords: the keywords
     * found, their positions in the passage, and its time (seconds into the recording and clock
     * time); null otherwise.
     */
    private static JsonObject occurrence(String text, List<String> words, int seconds, String time) {
        JsonArray keywords = new JsonArray();
        JsonArray indices = new JsonArray();
        List<String> found = new ArrayList<>();
        String lower = text.toLowerCase(Locale.ROOT);
        for (String w : words) {
            int i = lower.indexOf(w);
            if (i >= 0) {
                keywords.add(text.substring(i, i + w.length()));
                indices.add(i);
                found.add(w);
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.add("keywords", keywords);
        o.add("indices", indices);
        o.addProperty("time", seconds);
        o.addProperty("summary", text);
        o.addProperty("isTranscriptionGroupHeader", false);
        o.addProperty("occuranceTimeString", time);
        o.addProperty("keywordsString", String.join(", ", found));
        return o;
    }

    /** True when start lies in the date option cdf: 1 today, 2 yesterday, 3 last 7 days, 4 last 30 days, 5 this year. */
    private static boolean inDateOption(LocalDateTime start, String cdf) {
        LocalDate day = start.toLocalDate();
        LocalDate today = LocalDate.now();
        switch (cdf) {
            case "1":
                return day.equals(today);
            case "2":
                return day.equals(today.minusDays(1));
            case "3":
                return !day.isBefore(today.minusDays(6));
            case "4":
                return !day.isBefore(today.minusDays(29));
            case "5":
                return day.getYear() == today.getYear();
            default:
                return true;
        }
    }

    /** True when cdf restricts the dates ("0" and "6" mean any time). */
    private static boolean isDateFilter(String cdf) {
        return Arrays.asList("1", "2", "3", "4", "5").contains(cdf);
    }

    /** Title and transcript of a recording, lower case. */
    private static String searchText(JsonObject rec) {
        StringBuilder sb = new StringBuilder(str(rec, "title"));
        for (JsonElement e : rec.getAsJsonArray("segments")) {
            sb.append('\n').append(str(e.getAsJsonObject(), "text"));
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static boolean containsAll(String text, List<String> words) {
        for (String w : words) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsAny(String text, List<String> words) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String w : words) {
            if (lower.contains(w)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The recordings of a channel, oldest first. */
    private static List<JsonObject> recordingsOf(String channelId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("recordings")) {
            if (str(e.getAsJsonObject(), "channelID").equals(channelId)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> start(a).compareTo(start(b)));
        return list;
    }

    private static JsonObject recordingById(String id) {
        for (JsonElement e : data.getAsJsonArray("recordings")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject channelById(String id) {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject channelByCard(String captureCardID) {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("captureCardID").getAsString().equals(captureCardID == null ? "" : captureCardID.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static LocalDateTime start(JsonObject rec) {
        return LocalDateTime.parse(str(rec, "start"));
    }

    private static LocalDateTime end(JsonObject rec) {
        return start(rec).plusMinutes(rec.get("minutes").getAsInt());
    }

    /** "d/M/yyyy H:mm[:ss][ AM|PM]" as a date-time, or null. */
    private static LocalDateTime parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.trim().split("\\s+");
        String[] d = parts[0].split("/");
        try {
            LocalDate date = LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]));
            LocalTime time = LocalTime.MIDNIGHT;
            if (parts.length > 1) {
                String[] t = parts[1].split(":");
                int h = Integer.parseInt(t[0]);
                if (parts.length > 2 && parts[2].equalsIgnoreCase("PM") && h < 12) {
                    h += 12;
                } else if (parts.length > 2 && parts[2].equalsIgnoreCase("AM") && h == 12) {
                    h = 0;
                }
                time = LocalTime.of(h, Integer.parseInt(t[1]), t.length > 2 ? Integer.parseInt(t[2]) : 0);
            }
            return date.atTime(time);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Absolute URL of a file of stubs/server/data/media, on the host the request came to. */
    private static String mediaUrl(Request r, String name) {
        String host = r.header("Host");
        return "http://" + (host == null || host.isEmpty() ? "localhost:" + StubServer.PORT : host) + "/api/media/" + name;
    }

    /** An option item (text, value, selected). */
    private static JsonObject option(String text, String value, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        o.addProperty("selected", selected);
        o.add("htmlAttributes", JsonNull.INSTANCE);
        o.add("tag", JsonNull.INSTANCE);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String orDefault(String v, String def) {
        return v == null ? def : v;
    }
}
