// Part of the stand-in for the app's backend server: the state it keeps in memory, seeded from seed.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class Store {
    public static final class Member {
        public String member_id, mobile_phone = "", password = "", nick_name = "", true_name = "", sex = "", birthday = "",
                avatar = "", avatar_big = "", my_qrcode = "", meilin_code = "", idcard = "", qq = "", signature = "",
                family_role = "", owner_type = "", phone_is_verify = "Y", email = "", email_is_verify = "N",
                is_true_name = "N", is_perfect_info = "Y", chat_account = "", chat_pwd = "", from_mode = "1",
                onekeyid = "", session_key = "", courier = "NO";
        public int integral;
        public Map<String, String> settings = new LinkedHashMap<>();

        public String setting(String key) {
            return settings.getOrDefault(key, key.equals("is_nvh") ? "N" : "Y");
        }
    }

    public static final class Community {
        public String community_id, community_name, city_id, verify_type = "3", certification_tips = "",
                certification_level = "1", apply_show_type = "1", is_pay = "N", counter_fee_rate = "0", agent_id = "",
                alipay = "Y", wxpay = "Y", unionpay = "N", longpay = "N", lottery = "N", is_show_service = "Y",
                is_show_help = "Y";
        public double lat, lng;
        public Map<String, String> property = new HashMap<>();
        public List<Map<String, String>> menu = new ArrayList<>(), banners = new ArrayList<>(),
                boot_adv = new ArrayList<>(), articles = new ArrayList<>();
    }

    /** A member's tie to a community (mycommunity). */
    public static final class Binding {
        public String mycommunity_id, member_id, community_id, room_id = "", building_id = "", unit_number = "",
                room_address = "", owner_type = "", family_role = "", is_default = "N", is_real = "N";
    }

    public static final class Key {
        public String key_id, member_id, door_eq_id, sdkKey, sdkKey_time = "", last_open_time = "", is_used = "Y",
                key_status = "已通过";
    }

    public static final class Post {
        public String news_id, member_id, community_id, news_type = "IT", news_content = "", post_location = "",
                who_see = "", post_time;
        public List<Map<String, String>> images_json = new ArrayList<>(), video_json = new ArrayList<>(),
                comment_list = new ArrayList<>();
        public Set<String> likes = new LinkedHashSet<>(), hidden = new HashSet<>();
    }

    public static final class Order {
        public String gorder_id, member_id, order_no, order_type, add_time;
        public List<Map<String, String>> goods = new ArrayList<>();
        public boolean deleted;
    }

    public static final class Feedback {
        public String feedback_id, member_id, community_id, title = "", content = "", state = "待处理", room_info = "",
                contact_uname = "", is_anonymous = "N", reply_content = "", reply_time = "";
        public List<Map<String, String>> images = new ArrayList<>(), reply_images = new ArrayList<>(),
                feedback_history = new ArrayList<>(), voice = new ArrayList<>();
        public Map<String, String> evaluation;
    }

    // Seeded (seed.json) and kept.
    public List<Map<String, String>> regions = new ArrayList<>(), rooms = new ArrayList<>(), doors = new ArrayList<>(),
            goods = new ArrayList<>(), grades = new ArrayList<>(), exchange = new ArrayList<>(), prizes = new ArrayList<>(),
            ledger = new ArrayList<>(), addresses = new ArrayList<>(), visitorPasses = new ArrayList<>(),
            signIns = new ArrayList<>(), coupons = new ArrayList<>();
    public List<JsonObject> repairs = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public List<Community> communities = new ArrayList<>();
    public List<Binding> bindings = new ArrayList<>();
    public List<Key> keys = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public Map<String, String> rules = new HashMap<>(), share = new HashMap<>();
    /** Today's weather by city (city_id, temp1, weather, pol, img1); follows: member_id follows at_member_id. */
    public List<Map<String, String>> weather = new ArrayList<>(), follows = new ArrayList<>();
    /** The app config's family roles and owner types, by their id ("1", "2", ...). */
    public Map<String, String> familyRoles = new LinkedHashMap<>(), ownerTypes = new LinkedHashMap<>();

    // Kept from requests only.
    public transient List<Map<String, String>> audits = new ArrayList<>(), keyApplications = new ArrayList<>(),
            openLogs = new ArrayList<>(), qrCodes = new ArrayList<>(), doorPasswords = new ArrayList<>(),
            agentApplications = new ArrayList<>(), draws = new ArrayList<>();
    /** SMS codes by phone + "|" + purpose (reg, face, pwd, edit_phone). */
    public transient Map<String, String> smsCodes = new HashMap<>();
    public transient Map<String, String> lastSms = new HashMap<>();
    /** An app update the server announces (update_content, is_force, info, url); null when there is none. */
    public transient Map<String, String> upgrade;
    /** Phones whose registration code was checked (sms/getreg), awaiting register_user_info. */
    public transient Set<String> verifiedPhones = new HashSet<>();
    /** Unused save tokens and the member id (or "") each was issued for. */
    public transient Map<String, String> tokens = new HashMap<>();
    /** Prizes drawn and not yet received, by member id. */
    public transient Map<String, Map<String, String>> pendingPrizes = new HashMap<>();
    public transient Map<String, byte[]> files = new HashMap<>();
    public transient Clock clock = Clock.systemDefaultZone();
    public transient String baseUrl;
    private transient int seq = 5000;
    private transient int random = 17;

    private Store() {
    }

    static Store load(String baseUrl) {
        try (InputStream in = Store.class.getResourceAsStream("/standin/server/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            Store s = new Gson().fromJson(text, Store.class);
            s.baseUrl = baseUrl;
            s.files.put("placeholder.png", placeholderPng());
            for (Binding b : s.bindings) s.placeInRoom(b, room(s, b.room_id));
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A plain grey square, the picture behind the seed's image URLs. */
    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 60; y++) img.setRGB(x, y, 0xB0B0B0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> room(Store s, String id) {
        return s.rooms.stream().filter(r -> r.get("room_id").equals(id)).findFirst().orElse(null);
    }

    // ---- reads (tests use these too) ----

    public String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public Member member(String phone) {
        return members.stream().filter(m -> m.mobile_phone.equals(phone)).findFirst().orElse(null);
    }

    public Member memberById(String id) {
        return members.stream().filter(m -> m.member_id.equals(id)).findFirst().orElse(null);
    }

    public Community community(String id) {
        return communities.stream().filter(c -> c.community_id.equals(id)).findFirst().orElse(null);
    }

    /** The member's bindings, the default one first. */
    public List<Binding> bindings(String memberId) {
        List<Binding> out = bindings.stream().filter(b -> b.member_id.equals(memberId)).collect(Collectors.toList());
        out.sort((a, b) -> b.is_default.compareTo(a.is_default));
        return out;
    }

    public Binding defaultBinding(String memberId) {
        List<Binding> list = bindings(memberId);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Key> keys(String memberId) {
        return keys.stream().filter(k -> k.member_id.equals(memberId)).collect(Collectors.toList());
    }

    public Map<String, String> door(String field, String value) {
        return find(doors, field, value);
    }

    public Map<String, String> room(String id) {
        return room(this, id);
    }

    public Post post(String id) {
        return posts.stream().filter(p -> p.news_id.equals(id)).findFirst().orElse(null);
    }

    public Order order(String id) {
        return orders.stream().filter(o -> o.gorder_id.equals(id) && !o.deleted).findFirst().orElse(null);
    }

    public Feedback feedback(String id) {
        return feedbacks.stream().filter(f -> f.feedback_id.equals(id)).findFirst().orElse(null);
    }

    public String regionName(String id) {
        Map<String, String> r = find(regions, "region_id", id);
        return r == null ? "" : r.get("region_name");
    }

    public List<Map<String, String>> rows(List<Map<String, String>> list, String field, String value) {
        return list.stream().filter(r -> Objects.equals(r.get(field), value)).collect(Collectors.toList());
    }

    public static Map<String, String> find(List<Map<String, String>> list, String field, String value) {
        return list.stream().filter(r -> Objects.equals(r.get(field), value)).findFirst().orElse(null);
    }

    /** Balance from the ledger: income (I) adds, anything else takes away. */
    public String balance(String memberId) {
        double sum = 0;
        for (Map<String, String> row : rows(ledger, "member_id", memberId))
            sum += ("I".equals(row.get("ac_type")) ? 1 : -1) * Double.parseDouble(row.get("fee"));
        return String.format("%.2f", sum);
    }

    public boolean signedOn(String memberId, LocalDate day) {
        return signIns.stream().anyMatch(r -> r.get("member_id").equals(memberId) && r.get("day").equals(day.toString()));
    }

    /** Consecutive days signed in, ending today (or yesterday when not yet signed today). */
    public int consecutiveDays(String memberId) {
        LocalDate day = today();
        if (!signedOn(memberId, day)) day = day.minusDays(1);
        int n = 0;
        while (signedOn(memberId, day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    // ---- writes ----

    public String nextId() {
        return String.valueOf(++seq);
    }

    /** A pseudo-random number in [0, bound), the same sequence in every run. */
    public int nextRandom(int bound) {
        random = random * 1103515245 + 12345 & 0x7fffffff;
        return random % bound;
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) sb.append(nextRandom(10));
        return sb.toString();
    }

    public String sendSms(String phone, String purpose) {
        String code = digits(6);
        smsCodes.put(phone + "|" + purpose, code);
        lastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** True when the code is the one last sent to the phone for that purpose; a matched code is used up. */
    public boolean checkSms(String phone, String purpose, String code) {
        boolean ok = !code.isEmpty() && code.equals(smsCodes.get(phone + "|" + purpose));
        if (ok) smsCodes.remove(phone + "|" + purpose);
        return ok;
    }

    public String newToken(String owner) {
        String t = "st" + nextId() + digits(8);
        tokens.put(t, owner);
        return t;
    }

    /** Uses up a save token; the member id it was issued for, or null when it is unknown or used. */
    public String useToken(String token) {
        return tokens.remove(token);
    }

    public String newSession(Member m) {
        m.session_key = "sk" + nextId() + digits(10);
        return m.session_key;
    }

    public void placeInRoom(Binding b, Map<String, String> room) {
        if (room == null) return;
        b.room_id = room.get("room_id");
        b.building_id = room.get("building_id");
        b.unit_number = room.get("unit_number");
        Community c = community(room.get("community_id"));
        b.room_address = (c == null ? "" : c.community_name) + room.get("building_name") + room.get("unit_number")
                + "单元" + room.get("room_number");
    }

    public Binding bind(Member m, Community c) {
        Binding b = new Binding();
        b.mycommunity_id = nextId();
        b.member_id = m.member_id;
        b.community_id = c.community_id;
        b.is_default = defaultBinding(m.member_id) == null ? "Y" : "N";
        bindings.add(b);
        return b;
    }

    public void makeDefault(Binding chosen) {
        for (Binding b : bindings)
            if (b.member_id.equals(chosen.member_id)) b.is_default = b == chosen ? "Y" : "N";
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public String now() {
        return LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public String later(int minutes) {
        return LocalDateTime.now(clock).plusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
