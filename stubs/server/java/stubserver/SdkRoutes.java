// Stand-in backend: the notary SDK's paths (ZzSdkApi): login by open param, file uploads (plain, and by a signed form
// posted to this server's own form url), the QR code of a dossier and its image, the PDF check (ETag) and the PDF
// preview as a zip of page images (pages drawn from a stored PDF, or a stored page set).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class SdkRoutes {
    static final String API = "/gateway_server/finance/";
    static final String FORM_UPLOAD = "/oss/form-upload";

    /** A stored document the preview can show: a PDF's bytes, or a set of page images. */
    static final class Document {
        final String name;
        final byte[] pdf;
        final List<byte[]> pages;

        Document(String name, byte[] pdf, List<byte[]> pages) {
            this.name = name;
            this.pdf = pdf;
            this.pages = pages;
        }
    }

    private static final Map<StubServer, SdkRoutes> OF = new ConcurrentHashMap<>();
    private final StubServer server;
    /** Stored documents by id (the id of the stored file: the first part of its /files/ path). */
    public final Map<String, Document> documents = new ConcurrentHashMap<>();
    /** Form uploads signed by upload_sign_post and not yet used: key to its signature. */
    private final Map<String, String> signedForms = new ConcurrentHashMap<>();
    /** Paths served so far, in order (a run counts downloads with it). */
    public final List<String> served = java.util.Collections.synchronizedList(new ArrayList<>());

    private SdkRoutes(StubServer server) {
        this.server = server;
    }

    public static SdkRoutes of(StubServer server) {
        return OF.get(server);
    }

    static void install(StubServer server) {
        SdkRoutes sdk = new SdkRoutes(server);
        OF.put(server, sdk);
        // SDK login: the open param signed as SHA-256 hex of appId userId idCardCode phone name timestamp nonce
        server.route(API + "api/c/sdk/login", call -> {
            String appId = call.required("appId"), userId = call.required("userId");
            String expected = sha256(appId + userId + call.param("idCardCode") + call.param("phone") + call.param("name")
                    + call.param("timestamp") + call.param("nonce"));
            if (!expected.equals(call.param("signature"))) {
                throw new StubServer.Fail(StubServer.FAILURE, "签名校验失败");
            }
            StubServer.User user = server.newUser(appId + ":" + userId);
            for (String key : new String[]{"name", "phone", "idCardCode"}) {
                user.info.put(key, String.valueOf(call.param(key)));
            }
            return Map.of("access_token", server.signIn(user));
        });
        // one file in the multipart part "file": stored, and its urls and type returned
        server.route(API + "platform/file/upload", call -> {
            call.user();
            StubServer.Upload file = call.file("file");
            return sdk.keep(UUID.randomUUID().toString().replace("-", ""), file.name, file.bytes);
        });
        // signs a form upload of the named file to this server's form url; the form must carry these fields back
        server.route(API + "platform/file/upload_sign_post", call -> {
            call.user();
            String path = call.required("path");
            String name = path.substring(path.lastIndexOf('/') + 1);
            String key = UUID.randomUUID().toString().replace("-", "");
            String signature = sha256(key + name + System.nanoTime());
            sdk.signedForms.put(key, signature);
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("uploadUrl", server.url() + FORM_UPLOAD);
            form.put("key", key);
            form.put("name", name);
            form.put("signature", signature);
            form.put("fileUrl", server.url() + "/files/" + key + "/" + encode(name));
            form.put("downloadUrl", server.url() + "/files/" + key + "/" + encode(name));
            form.put("fileType", type(name));
            return form;
        });
        server.route(FORM_UPLOAD, call -> {
            String key = call.required("key");
            if (!call.required("signature").equals(sdk.signedForms.remove(key))) {
                return new StubServer.Raw(403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
            }
            sdk.keep(key, call.required("name"), call.file("file").bytes);
            return new StubServer.Raw(204, "text/plain", new byte[0]);
        });
        server.route(API + "api/platform/qrcode/detail", call -> {
            call.user();
            String id = call.required("id");
            return Map.of("qrUrl", server.url() + "/qrcode/" + id + ".png", "name", "公证事项二维码_" + id);
        });
        // the QR image of a dossier: a grid drawn from the digest of the dossier's share link
        server.route("/qrcode/*", call -> {
            String id = call.path.substring("/qrcode/".length()).replace(".png", "");
            byte[] bits = MessageDigest.getInstance("SHA-256").digest((server.url() + "/share/" + id).getBytes(StandardCharsets.UTF_8));
            BufferedImage image = new BufferedImage(170, 170, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 170, 170);
            g.setColor(Color.BLACK);
            for (int i = 0; i < 256; i++) {
                if ((bits[i / 8] >> (i % 8) & 1) == 1) {
                    g.fillRect(5 + (i % 16) * 10, 5 + (i / 16) * 10, 10, 10);
                }
            }
            return new StubServer.Raw(200, "image/png", png(image));
        });
        // whether the document changed since the ETag the app holds (true: download again)
        server.route(API + "platform/file/check-pdf-update", call -> {
            call.user();
            return !sdk.etag(sdk.document(call.required("id"), call.param("filePath"))).equals(call.param("value"));
        });
        server.route(API + "platform/file/preview-pdf/*", call -> {
            call.user();
            String id = call.path.substring((API + "platform/file/preview-pdf/").length());
            Document document = sdk.document(id, call.param("filePath"));
            sdk.served.add(call.path);
            return new StubServer.Raw(200, "application/zip", zip(pages(document))).header("ETag", sdk.etag(document));
        });
    }

    /** Stores a file under /files/&lt;id&gt;/&lt;name&gt;; a PDF also becomes a document. Returns the upload answer. */
    Map<String, Object> keep(String id, String name, byte[] bytes) {
        server.files.put(id + "/" + name, new StubServer.Upload(name, bytes));
        if ("pdf".equals(type(name))) {
            documents.put(id, new Document(name, bytes, null));
        }
        String url = server.url() + "/files/" + id + "/" + encode(name);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", id);
        answer.put("url", url);
        answer.put("downloadUrl", url);
        answer.put("fileType", type(name));
        return answer;
    }

    /** Stores a file as an upload would (a PDF becomes a document); returns its id. */
    public String storeFile(String name, byte[] bytes) {
        return (String) keep(UUID.randomUUID().toString().replace("-", ""), name, bytes).get("id");
    }

    /** Stores a set of page images as a document (the pages a preview of it shows); returns its id. */
    public String storePages(String name, List<byte[]> pages) {
        String id = UUID.randomUUID().toString().replace("-", "");
        documents.put(id, new Document(name, null, new ArrayList<>(pages)));
        return id;
    }

    /** Replaces a stored document's PDF (a new version: its ETag changes). */
    public void replacePdf(String id, byte[] pdf) {
        Document old = documents.get(id);
        documents.put(id, new Document(old.name, pdf, null));
    }

    /** The document by id; id "0" names it by its file url or path instead. */
    private Document document(String id, String filePath) {
        if ("0".equals(id) && filePath != null) {
            String rest = filePath.substring(filePath.indexOf("/files/") < 0 ? 0 : filePath.indexOf("/files/") + 7);
            id = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        }
        Document document = documents.get(id);
        if (document == null) {
            throw new StubServer.Fail(StubServer.FAILURE, "文件不存在");
        }
        return document;
    }

    private String etag(Document document) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        if (document.pdf != null) {
            digest.update(document.pdf);
        } else {
            document.pages.forEach(digest::update);
        }
        byte[] hash = digest.digest();
        return "\"" + String.format("%032x", new java.math.BigInteger(1, java.util.Arrays.copyOf(hash, 16))) + "\"";
    }

    /** A page set as it is; a PDF as one image per page object, each drawn with its page number as bars. */
    private static List<byte[]> pages(Document document) throws Exception {
        if (document.pages != null) {
            return document.pages;
        }
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(document.pdf, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (m.find()) {
            count++;
        }
        if (count == 0) {
            throw new StubServer.Fail(StubServer.FAILURE, "不是有效的PDF文件");
        }
        List<byte[]> pages = new ArrayList<>();
        for (int page = 1; page <= count; page++) {
            BufferedImage image = new BufferedImage(210, 297, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 210, 297);
            g.setColor(Color.DARK_GRAY);
            for (int bar = 0; bar < page; bar++) {
                g.fillRect(20 + bar * 12, 20, 8, 40);
            }
            pages.add(png(image));
        }
        return pages;
    }

    private static byte[] zip(List<byte[]> pages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < pages.size(); i++) {
                zip.putNextEntry(new ZipEntry("page" + (i + 1) + ".png"));
                zip.write(pages.get(i));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String encode(String name) {
        return java.net.URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static String type(String name) {
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
    }

    static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
