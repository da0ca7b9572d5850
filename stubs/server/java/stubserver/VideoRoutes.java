// Stand-in backend: the video paths. A dossier has litigants and a video room; dialling assigns a free notary and sets the
// heartbeat's answer; the notary's console (its own paths below) registers dossiers, goes online, answers, refuses, ends.
package stubserver;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class VideoRoutes {
    /** The TRTC application the rooms belong to, and how long a call rings before it lapses unanswered. */
    public static final int SDK_APP_ID = 1400523781;
    static final long RING_MS = 60_000;
    private static final String APP = "/gateway_server/finance";
    private static final String CONSOLE = "/notary-console/video";

    /** A dossier's video meeting: litigants, room, the notary dialled and the heartbeat's answer. */
    static final class Meeting {
        final String id;
        final int roomId;
        final List<Map<String, Object>> litigants = new ArrayList<>();
        Notary notary;
        String status = "OK";
        String phase = "WAITING";
        long dialledAt;

        Meeting(String id, int roomId) {
            this.id = id;
            this.roomId = roomId;
        }
    }

    /** A notary online at the console; code is its user id in the video room. */
    static final class Notary {
        final Map<String, Object> info = new LinkedHashMap<>();
        boolean busy;

        Notary(String code, String name, String telPhone) {
            info.put("code", code);
            info.put("name", name);
            info.put("telPhone", telPhone);
        }
    }

    private final Map<String, Meeting> meetings = new ConcurrentHashMap<>();
    private final Map<String, Notary> notaries = new LinkedHashMap<>();
    private final AtomicInteger rooms = new AtomicInteger(20000);
    private final byte[] signKey = new byte[32];

    private VideoRoutes() {
        new SecureRandom().nextBytes(signKey);
    }

    static void install(StubServer server) {
        VideoRoutes v = new VideoRoutes();
        server.route(APP + "/platform/wx/event-info", call -> v.roomInfo(call.user(), call.required("id")));
        server.route(APP + "/api/sdk/c_business/litigant/list", call -> {
            call.user();
            return Map.of("litigants", v.meeting(call.required("id")).litigants);
        });
        server.route(APP + "/platform/video-meeting/litigant-hart", call -> {
            call.user();
            return v.heartbeat(v.meeting(call.required("id")));
        });
        server.route(APP + "/notary/poll/one", call -> {
            call.user();
            return v.dial(v.meeting(call.required("eventId")), call.required("roomId"));
        });
        server.route(APP + "/platform/video-meeting/check-notary", call -> {
            call.user();
            return v.checkNotary(call.required("id"));
        });
        server.route(APP + "/api/sdk/c_business/next-action", call -> {
            call.user();
            return v.meeting(call.required("id")).phase;
        });
        // the notary's console: a dossier with its litigants ("names", comma separated), notaries going online, the call's outcome
        server.route(CONSOLE + "/dossier", call -> v.dossier(call.required("id"), call.required("names")));
        server.route(CONSOLE + "/online", call -> v.online(call.required("code"), call.required("name"), call.param("telPhone")));
        server.route(CONSOLE + "/offline", call -> v.offline(call.required("code")));
        server.route(CONSOLE + "/answer", call -> v.answer(v.meeting(call.required("id")), call.required("code"), true));
        server.route(CONSOLE + "/refuse", call -> v.answer(v.meeting(call.required("id")), call.required("code"), false));
        server.route(CONSOLE + "/end", call -> v.end(v.meeting(call.required("id"))));
    }

    private Meeting meeting(String id) {
        Meeting meeting = meetings.get(id);
        if (meeting == null) {
            throw new StubServer.Fail(StubServer.FAILURE, "事项不存在");
        }
        return meeting;
    }

    private Object dossier(String id, String names) {
        Meeting meeting = meetings.computeIfAbsent(id, k -> new Meeting(k, rooms.incrementAndGet()));
        synchronized (this) {
            meeting.litigants.clear();
            for (String name : names.split(",")) {
                meeting.litigants.add(new LinkedHashMap<>(Map.of("name", name.trim())));
            }
        }
        return Map.of("id", id, "roomId", meeting.roomId);
    }

    private synchronized Object online(String code, String name, String telPhone) {
        Notary notary = notaries.computeIfAbsent(code, k -> new Notary(k, name, telPhone));
        return notary.info;
    }

    private synchronized Object offline(String code) {
        Notary notary = notaries.remove(code);
        return notary == null ? null : notary.info;
    }

    /** The room a signed-in user enters for the dossier, with a signature over app id, user and room. */
    private synchronized Object roomInfo(StubServer.User user, String id) throws Exception {
        Meeting meeting = meeting(id);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
        String signed = SDK_APP_ID + ":" + user.id + ":" + meeting.roomId;
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("userId", user.id);
        room.put("roomId", meeting.roomId);
        // This userSig is an HMAC-SHA256 of a plain string, keyed with random bytes drawn anew for
        // each server instance. It is not a UserSig of the kind TRTC's signing library makes from
        // the application's secret key, so the TRTC service itself will not accept it for entering
        // the room.
        room.put("userSign", Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))));
        room.put("sdkAppId", SDK_APP_ID);
        room.put("notaryInfo", meeting.notary == null ? null : meeting.notary.info);
        return room;
    }

    /** CALLING while ringing (lapsing to OK after RING_MS); a refusal is answered once as HANGUP, then OK. */
    private synchronized Object heartbeat(Meeting meeting) {
        String status = meeting.status;
        if ("CALLING".equals(status) && System.currentTimeMillis() - meeting.dialledAt > RING_MS) {
            release(meeting);
            status = meeting.status;
        }
        if ("HANGUP".equals(status)) {
            meeting.status = "OK";
        }
        return status;
    }

    /** Assigns a free notary and rings it; with none free the answer has no code. */
    private synchronized Object dial(Meeting meeting, String roomId) {
        if (!String.valueOf(meeting.roomId).equals(roomId)) {
            throw new StubServer.Fail(StubServer.FAILURE, "房间号不符");
        }
        if (meeting.notary != null) {
            return meeting.notary.info;
        }
        for (Notary notary : notaries.values()) {
            if (!notary.busy) {
                notary.busy = true;
                meeting.notary = notary;
                meeting.status = "CALLING";
                meeting.phase = "CALLING";
                meeting.dialledAt = System.currentTimeMillis();
                return notary.info;
            }
        }
        return new LinkedHashMap<>();
    }

    private synchronized Object checkNotary(String userId) {
        for (Meeting meeting : meetings.values()) {
            if (meeting.notary != null && userId.equals(meeting.notary.info.get("code"))) {
                return meeting.notary.info;
            }
        }
        throw new StubServer.Fail(StubServer.FAILURE, "不是公证员");
    }

    private synchronized Object answer(Meeting meeting, String code, boolean accept) {
        if (!"CALLING".equals(meeting.status) || !code.equals(meeting.notary.info.get("code"))) {
            throw new StubServer.Fail(StubServer.FAILURE, "没有呼叫该公证员");
        }
        if (accept) {
            meeting.status = "OK";
            meeting.phase = "VIDEO";
        } else {
            release(meeting);
            meeting.status = "HANGUP";
        }
        return meeting.phase;
    }

    private synchronized Object end(Meeting meeting) {
        if (!"VIDEO".equals(meeting.phase)) {
            throw new StubServer.Fail(StubServer.FAILURE, "视频未开始");
        }
        meeting.notary.busy = false;
        meeting.notary = null;
        meeting.phase = "FINISHED";
        return meeting.phase;
    }

    private void release(Meeting meeting) {
        meeting.notary.busy = false;
        meeting.notary = null;
        meeting.status = "OK";
        meeting.phase = "WAITING";
    }
}
