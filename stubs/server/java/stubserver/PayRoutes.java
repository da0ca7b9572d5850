// Stand-in backend: the pay paths. The notary office sets a dossier's fees (/notary_office/dossier); its bill has an id
// and a version that changes with the fees, and a receivable (the fees' sum). pay/order and third_pay/order open an
// order that starts unpaid; only the pay service (a test's own code, through /pay_service/notify) reports it paid or
// failed; pay/cancel closes the open order, and a closed order says so.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {

    public static final String UNPAID = "UNPAID", PAID = "PAID", FAILED = "FAILED", CANCELLED = "CANCELLED";
    /** The merchant's WeChat app and partner the orders are signed for (placeholders, as the app's own). */
    static final String WX_APP_ID = "wx0000000000000000", PARTNER_ID = "1900000001";
    private static final String API = "/gateway_server/finance/api/sdk/c_business/";
    private static final String[] INFO = {"eventName", "amount", "litigantName", "translation", "isPost", "postAddress",
            "notaryAgencyName", "notaryAgencyTelPhone", "notaryAgencyAddress", "notaryName", "postTelPhone"};
    private static final String[] FEES = {"notarialFees", "translationFee", "postageFees", "copyFee"};
    /**
     * The signing key is drawn at random each time the class loads, so a `sign` from this stub can
     * be checked only against this run's key; under WeChat Pay the app's sign uses the merchant's
     * fixed API key.
     */
    private static final String KEY = UUID.randomUUID().toString().replace("-", "");

    /** Dossiers by id and orders by id. */
    public static final Map<String, Dossier> DOSSIERS = new ConcurrentHashMap<>();
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();

    /** A dossier's bill: its texts, fees in yuan and the notary office that takes it. */
    public static final class Dossier {
        public final String id;
        final String payId = "P" + UUID.randomUUID().toString().replace("-", "");
        long version = 1;
        final Map<String, String> info = new ConcurrentHashMap<>();
        final Map<String, BigDecimal> fees = new ConcurrentHashMap<>();
        /** The dossier's latest order, or null. */
        public volatile Order order;

        Dossier(String id) {
            this.id = id;
            for (String fee : FEES) {
                fees.put(fee, BigDecimal.ZERO);
            }
        }

        BigDecimal receivable() {
            return fees.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        }
    }

    /** An order of a dossier's bill: its amount at ordering, the source (WX or THIRD) and its status. */
    public static final class Order {
        public final String id = "O" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        public final Dossier dossier;
        public final BigDecimal amount;
        public final String source;
        public volatile String status = UNPAID;
        /** How often its result was asked for. */
        public final AtomicInteger queries = new AtomicInteger();

        Order(Dossier dossier, String source) {
            this.dossier = dossier;
            this.amount = dossier.receivable();
            this.source = source;
        }
    }

    private PayRoutes() {
    }

    static void install(StubServer server) {
        // The notary office sets (or changes) a dossier's texts and fees; a change of fees gives the bill a new version.
        server.route("/notary_office/dossier", call -> {
            Dossier dossier = DOSSIERS.computeIfAbsent(call.required("id"), Dossier::new);
            for (String key : INFO) {
                if (call.param(key) != null) {
                    dossier.info.put(key, call.param(key));
                }
            }
            boolean changed = false;
            for (String fee : FEES) {
                if (call.param(fee) != null) {
                    BigDecimal value = new BigDecimal(call.param(fee));
                    changed |= value.compareTo(dossier.fees.get(fee)) != 0;
                    dossier.fees.put(fee, value);
                }
            }
            if (changed) {
                dossier.version++;
            }
            return detail(dossier);
        });
        server.route(API + "pay/detail", call -> {
            call.user();
            return detail(dossier(call.required("id")));
        });
        server.route(API + "pay/order", call -> {
            call.user();
            if (!"WX".equals(call.param("paymentSource"))) {
                throw new StubServer.Fail(StubServer.FAILURE, "暂不支持该支付方式");
            }
            Order order = open(call, "WX");
            Map<String, String> pay = new TreeMap<>();
            pay.put("appid", WX_APP_ID);
            pay.put("partnerid", PARTNER_ID);
            // The prepay id is made here from the order id; under WeChat Pay it comes back from
            // WeChat's own order call and cannot be derived from the merchant's order.
            pay.put("prepayid", "wx" + order.id);
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("package", "Sign=WXPay");
            StringBuilder text = new StringBuilder();
            pay.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appId", pay.get("appid"));
            data.put("partnerId", pay.get("partnerid"));
            data.put("prepayId", pay.get("prepayid"));
            data.put("nonceStr", pay.get("noncestr"));
            data.put("timeStamp", pay.get("timestamp"));
            data.put("package", pay.get("package"));
            data.put("sign", md5(text.append("key=").append(KEY).toString()));
            data.put("payDesc", order.dossier.info.get("eventName"));
            return data;
        });
        server.route(API + "third_pay/order", call -> {
            call.user();
            Order order = open(call, "THIRD");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderId", order.id);
            data.put("dossierId", order.dossier.id);
            data.put("amount", money(order.amount));
            data.put("subject", order.dossier.info.get("eventName"));
            return data;
        });
        server.route(API + "pay/cancel", call -> {
            call.user();
            Order order = bill(call.required("id")).order;
            if (order == null || !UNPAID.equals(order.status)) {
                throw new StubServer.Fail(StubServer.FAILURE, "没有待支付的订单");
            }
            order.status = CANCELLED;
            StubServer.log("order " + order.id + " cancelled");
            return null;
        });
        server.route(API + "pay/result", call -> {
            call.user();
            Order order = dossier(call.required("id")).order;
            if (order == null) {
                throw new StubServer.Fail(StubServer.FAILURE, "未找到支付订单");
            }
            return result(order);
        });
        server.route(API + "third_pay/result", call -> {
            call.user();
            return result(order(call.required("id")));
        });
        server.route(API + "pay_status", call -> {
            call.user();
            return order(call.required("id")).status;
        });
        // The pay service's report of an order: the amount it took (fen) must be the order's.
        server.route("/pay_service/notify", call -> {
            Order order = order(call.required("orderId"));
            if (!UNPAID.equals(order.status)) {
                throw new StubServer.Fail(StubServer.FAILURE, "订单状态不可更改: " + order.status);
            }
            if (new BigDecimal(call.required("totalFee")).compareTo(order.amount.movePointRight(2)) != 0) {
                throw new StubServer.Fail(StubServer.FAILURE, "金额不符");
            }
            order.status = "SUCCESS".equals(call.required("result")) ? PAID : FAILED;
            StubServer.log("order " + order.id + " " + order.status);
            return order.status;
        });
    }

    /** Opens an order for the bill at the version the payer saw; a newer order closes the one still open. */
    private static Order open(StubServer.Call call, String source) {
        Dossier dossier = bill(call.required("id"));
        synchronized (dossier) {
            if (!String.valueOf(dossier.version).equals(call.param("version"))) {
                throw new StubServer.Fail(StubServer.FAILURE, "订单金额已变动，请重新确认金额");
            }
            if (dossier.receivable().signum() <= 0) {
                throw new StubServer.Fail(StubServer.FAILURE, "费用金额异常");
            }
            Order last = dossier.order;
            if (last != null && PAID.equals(last.status)) {
                throw new StubServer.Fail(StubServer.FAILURE, "该公证事项已支付");
            }
            if (last != null && UNPAID.equals(last.status)) {
                last.status = CANCELLED;
            }
            Order order = new Order(dossier, source);
            ORDERS.put(order.id, order);
            dossier.order = order;
            StubServer.log("order " + order.id + " of " + dossier.id + ": " + money(order.amount) + " by " + source);
            return order;
        }
    }

    private static Map<String, Object> detail(Dossier dossier) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", dossier.payId);
        data.put("version", dossier.version);
        for (String key : INFO) {
            data.put(key, dossier.info.get(key));
        }
        for (String fee : FEES) {
            data.put(fee, money(dossier.fees.get(fee)));
        }
        data.put("receivable", money(dossier.receivable()));
        return data;
    }

    private static Map<String, Object> result(Order order) {
        order.queries.incrementAndGet();
        Map<String, Object> data = new LinkedHashMap<>();
        String status = order.status;
        data.put("orderStatus", UNPAID.equals(status) ? 1 : PAID.equals(status) ? 2 : 3);
        data.put("orderStatusName", UNPAID.equals(status) ? "待支付" : PAID.equals(status) ? "支付成功"
                : FAILED.equals(status) ? "支付失败" : "订单已取消");
        for (String key : new String[] {"notaryAgencyName", "notaryAgencyTelPhone", "notaryAgencyAddress", "notaryName",
                "postTelPhone"}) {
            data.put(key, order.dossier.info.get(key));
        }
        return data;
    }

    private static Dossier dossier(String id) {
        Dossier dossier = DOSSIERS.get(id);
        if (dossier == null) {
            throw new StubServer.Fail(StubServer.FAILURE, "未找到该公证事项");
        }
        return dossier;
    }

    private static Dossier bill(String payId) {
        return DOSSIERS.values().stream().filter(d -> d.payId.equals(payId)).findFirst()
                .orElseThrow(() -> new StubServer.Fail(StubServer.FAILURE, "支付信息不存在"));
    }

    private static Order order(String id) {
        Order order = ORDERS.get(id);
        if (order == null) {
            throw new StubServer.Fail(StubServer.FAILURE, "订单不存在");
        }
        return order;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
