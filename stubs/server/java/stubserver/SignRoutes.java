// Stand-in backend: the signing paths. litigant/autograph stores the signature image of a dossier's signer;
// platform/file/mix-video records the person and screen videos of a recorded signing and "mixes" them (no video
// library here: the mixed file is the two stored videos one after the other) into a file it serves.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SignRoutes {

    /** Per dossier id: who signed (user, credentialsNo), the stored image url, and after mix-video the videos,
     *  time, name, watermark and mixed file url. */
    public static final Map<String, Map<String, Object>> SIGNED = new ConcurrentHashMap<>();

    private static final String API = "/gateway_server/finance/api/sdk/c_business/";

    private SignRoutes() {
    }

    static void install(StubServer server) {
        // Answers with no data: the app moves on in onComplete only.
        server.route(API + "litigant/autograph", call -> {
            StubServer.User user = call.user();
            String dossierId = call.required("businessId");
            String credentialsNo = call.required("credentialsNo");
            byte[] image = call.file("file").bytes;
            if (!isImage(image)) {
                throw new StubServer.Fail(StubServer.FAILURE, "签名图片无效");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("user", user.id);
            record.put("credentialsNo", credentialsNo);
            record.put("autograph", server.store("autograph-" + dossierId + ".jpg", image));
            SIGNED.put(dossierId, record);
            StubServer.log("autograph of " + dossierId + " (" + image.length + " bytes)");
            return null;
        });
        server.route("/gateway_server/finance/platform/file/mix-video", call -> {
            call.user();
            String dossierId = call.required("id");
            Map<String, Object> record = SIGNED.get(dossierId);
            if (record == null) {
                throw new StubServer.Fail(StubServer.FAILURE, "该案件尚未签名");
            }
            Object uris = call.params.get("videoUris");
            if (!(uris instanceof List) || ((List<?>) uris).size() != 2) {
                throw new StubServer.Fail(9901, "参数错误: videoUris");
            }
            ByteArrayOutputStream mixed = new ByteArrayOutputStream();
            List<String> videos = new ArrayList<>();
            for (Object uri : (List<?>) uris) {
                StubServer.Upload video = stored(server, String.valueOf(uri));
                if (video == null) {
                    throw new StubServer.Fail(StubServer.FAILURE, "视频文件不存在: " + uri);
                }
                mixed.write(video.bytes);
                videos.add(String.valueOf(uri));
            }
            String url = server.store("mix-" + dossierId + ".mp4", mixed.toByteArray());
            record.put("videos", videos);
            record.put("time", Long.parseLong(call.required("time")));
            record.put("name", call.required("name"));
            record.put("watermark", call.required("watermark"));
            record.put("mixed", url);
            StubServer.log("mix-video of " + dossierId + " -> " + url);
            return url;
        });
    }

    /** The stored file a url of this server points at, or null. */
    private static StubServer.Upload stored(StubServer server, String url) {
        String prefix = server.url() + "/files/";
        return url.startsWith(prefix) ? server.files.get(url.substring(prefix.length())) : null;
    }

    /** JPEG or PNG by their first bytes. */
    private static boolean isImage(byte[] b) {
        return b.length > 4 && ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8
                || (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G');
    }
}
