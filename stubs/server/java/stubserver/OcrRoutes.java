// Stand-in backend: the OCR module's paths (ZdOcrApi). The upload itself is the shared file/upload path (SdkRoutes).
// No OCR or face service is offered by any package here, so these are plain stand-ins computed from what was uploaded and
// registered, never fixed answers. A picture or a video "contains" what a reader would find in it as text lines
// `key=value` in its bytes (a test appends them to a real PNG, or writes them as the recording, since the recorder
// shadow writes no bytes); the last line of a key wins.
// - id-ocr {businessId, url, side}: reads the side's fields from the uploaded file (front: name, sex, nation, birthDay,
//   address, idCard; back: organization, expiryDateStart, expiryDateEnd); a file with none of them is not that side.
// - litigant {businessId, name, idCard, phone, frontUrl, backUrl, ...}: registers the person for the business, with the
//   face found on the front picture (`face=`); answers no data.
// - litigant/verify-video-number ?businessId: a new random number to read aloud (never the last one of that business)
//   and a single-use token for it.
// - litigant/verify-video {businessId, tokenRandomNumber, idCardName, idCardCode, filePath}: the token must be one issued
//   to this user for this business and not used yet. procedureValidation passes when the number read in the video
//   (`number=`) is the issued one; faceGenuineness passes when the video shows a face (`face=`) and the person is
//   registered for the business; confidence (0-100) is how many characters of the video's face match the registered
//   face at the same positions, per character of the longer one.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OcrRoutes {
    private static final String BASE = "/gateway_server/finance/api/sdk/c_business/";
    private static final List<String> FRONT = Arrays.asList("name", "sex", "nation", "birthDay", "address", "idCard");
    private static final List<String> BACK = Arrays.asList("organization", "expiryDateStart", "expiryDateEnd");
    private static final Pattern LINE = Pattern.compile("(?m)^([A-Za-z]+)=([^\\r\\n]*)$");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void install(StubServer server) {
        Map<String, Map<String, String>> litigants = new ConcurrentHashMap<>(); // businessId/idCard -> fields
        Map<String, String[]> issued = new ConcurrentHashMap<>(); // token -> {businessId, number, user id}
        Map<String, String> lastNumber = new ConcurrentHashMap<>(); // businessId -> last number issued

        server.route(BASE + "id-ocr", call -> {
            call.user();
            call.required("businessId");
            String side = call.required("side");
            List<String> keys = "id_card_front".equals(side) ? FRONT : "id_card_back".equals(side) ? BACK : null;
            if (keys == null) {
                throw new StubServer.Fail(9901, "参数错误: side");
            }
            Map<String, String> found = read(server, call.required("url"));
            found.keySet().retainAll(keys);
            if (found.isEmpty()) {
                throw new StubServer.Fail(StubServer.FAILURE, keys == FRONT ? "未识别到身份证人像面" : "未识别到身份证国徽面");
            }
            return found;
        });

        server.route(BASE + "litigant", call -> {
            call.user();
            String businessId = call.required("businessId");
            String phone = call.required("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Fail(9901, "参数错误: phone");
            }
            Map<String, String> person = new LinkedHashMap<>();
            for (String key : new String[]{"name", "idCard", "frontUrl", "backUrl"}) {
                person.put(key, call.required(key));
            }
            call.params.forEach((k, v) -> person.putIfAbsent(k, String.valueOf(v)));
            person.put("face", read(server, person.get("frontUrl")).getOrDefault("face", ""));
            litigants.put(businessId + "/" + person.get("idCard"), person);
            return null;
        });

        server.route(BASE + "litigant/verify-video-number", call -> {
            StubServer.User user = call.user();
            String businessId = call.required("businessId");
            String number;
            do {
                number = String.format("%04d", RANDOM.nextInt(10000));
            } while (number.equals(lastNumber.get(businessId)));
            lastNumber.put(businessId, number);
            String token = UUID.randomUUID().toString().replace("-", "");
            issued.put(token, new String[]{businessId, number, user.id});
            Map<String, String> data = new LinkedHashMap<>();
            data.put("randomNumber", number);
            data.put("tokenRandomNumber", token);
            return data;
        });

        server.route(BASE + "litigant/verify-video", call -> {
            StubServer.User user = call.user();
            String businessId = call.required("businessId");
            String[] number = issued.remove(call.required("tokenRandomNumber"));
            if (number == null || !number[0].equals(businessId) || !number[2].equals(user.id)) {
                throw new StubServer.Fail(StubServer.FAILURE, "随机码已失效，请重新获取");
            }
            Map<String, String> video = read(server, call.required("filePath"));
            Map<String, String> person = litigants.get(businessId + "/" + call.param("idCardCode"));
            boolean known = person != null && person.get("name").equals(call.param("idCardName"));
            String face = video.getOrDefault("face", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("procedureValidation", number[1].equals(video.get("number")) ? "passed" : "failed");
            data.put("faceGenuineness", known && !face.isEmpty() ? "passed" : "failed");
            data.put("confidence", known ? similarity(face, person.get("face")) : 0f);
            return data;
        });
    }

    /** The key=value lines of a stored file, found by the url the upload answered. */
    private static Map<String, String> read(StubServer server, String url) {
        String prefix = server.url() + "/files/";
        StubServer.Upload file = url.startsWith(prefix) ? server.files.get(url.substring(prefix.length())) : null;
        if (file == null) {
            throw new StubServer.Fail(StubServer.FAILURE, "文件不存在: " + url);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = LINE.matcher(new String(file.bytes, StandardCharsets.UTF_8));
        while (m.find()) {
            fields.put(m.group(1), m.group(2).trim());
        }
        return fields;
    }

    private static float similarity(String a, String b) {
        int longer = Math.max(a.length(), b.length());
        if (a.isEmpty() || b.isEmpty()) {
            return 0f;
        }
        int same = 0;
        for (int i = 0; i < Math.min(a.length(), b.length()); i++) {
            if (a.charAt(i) == b.charAt(i)) {
                same++;
            }
        }
        return 100f * same / longer;
    }
}
