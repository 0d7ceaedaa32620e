/*
 * Integration test that drives the /api/v1/dome endpoints through MockMvc and then checks the
 * product, product_option and product_gosi rows with JdbcTemplate. Before any test runs, it starts
 * an embedded Apache SSHD SFTP server rooted in a temp directory and writes that server's
 * generated host key into a temp known_hosts file. It also starts an HTTP server on the JVM's
 * http.proxyPort, which answers every image download. @DynamicPropertySource passes the live SFTP
 * port and the known_hosts path into the Spring context. Before each test, shopData empties the
 * tables and reseeds category and gosi. Request bodies are built by item() and sent as a JSON
 * array by send().
 */
package qualevex.mllink.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.web.servlet.MockMvc;

import qualevex.mllink.dto.DomeAllOption;
import qualevex.mllink.dto.DomeAllOptionList;

/** Runs against the domemall_test database of the local MariaDB that .ci/run prepares. */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:mariadb://localhost:3306/domemall_test",
        "sftp.host=127.0.0.1", "sftp.user=test", "sftp.password=secret", "sftp.dir=/"})
@AutoConfigureMockMvc
class DomemallProductControllerTest {
    // Body the image server returns for every request; the upload test compares the bytes written
    // under sftpRoot against it.
    static final byte[] IMAGE = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
    // Static because @BeforeAll and @AfterAll are static, so one server instance is shared by
    // every test.
    static SshServer sftp;
    static Path sftpRoot;
    static Path knownHosts;
    static HttpServer images;

    @Autowired MockMvc mvc;
    @Autowired JdbcTemplate db;
    @Autowired DomemallProductController controller;

    @BeforeAll
    static void startServers() throws Exception {
        // VirtualFileSystemFactory maps the SFTP root to this directory, so with sftp.dir=/ an
        // uploaded p1.jpg appears as sftpRoot.resolve("p1.jpg").
        sftpRoot = Files.createTempDirectory("sftp");
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Accepts only the user and password that the sftp.user and sftp.password properties give
        // the controller.
        sftp.setPasswordAuthenticator((user, password, session) -> "test".equals(user) && "secret".equals(password));
        sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot));
        sftp.start();
        // The port is not fixed but read back from the server after start, and the first key
        // pair's public key becomes the trusted host key.
        PublicKey hostKey = sftp.getKeyPairProvider().loadKeys(null).iterator().next().getPublic();
        knownHosts = Files.createTempFile("known_hosts", "");
        // OpenSSH known_hosts form for a non-default port, "[host]:port key", so the controller's
        // host-key check can match this server.
        Files.writeString(knownHosts, "[127.0.0.1]:" + sftp.getPort() + " " + PublicKeyEntry.toString(hostKey) + "\n");
        // the proxy that the JVM's http.proxyHost/http.proxyPort name: it serves every image
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        // Integer.getInteger yields null when http.proxyPort is unset, which makes the line above
        // fail on unboxing, so the JVM must be launched with that property. Every path gets 200
        // with IMAGE, whatever host the proxied URL names.
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, IMAGE.length);
            exchange.getResponseBody().write(IMAGE);
            exchange.close();
        });
        images.start();
    }

    @AfterAll
    static void stopServers() throws Exception {
        images.stop(0);
        sftp.stop();
    }

    @DynamicPropertySource
    static void sftpPort(DynamicPropertyRegistry registry) {
        // Suppliers, not values: they are read when the context resolves the properties, after
        // startServers has set sftp and knownHosts.
        registry.add("sftp.port", () -> sftp.getPort());
        registry.add("sftp.known-hosts", () -> knownHosts.toString());
    }

    @BeforeEach
    void shopData() {
        // Every test starts from these five emptied tables; only category and gosi are reseeded.
        for (String table : List.of("product", "product_gosi", "product_option", "category", "gosi")) {
            db.update("DELETE FROM " + table);
        }
        // cat_gbn 001001 matches item()'s default es_code, so only items given another es_code,
        // such as NONE, miss a category.
        db.update("INSERT INTO category (cat_gbn, cat_sub_nm) VALUES ('001001', '의류>상의')");
        // Two rows with g_gbn 1 and one with 35: the default gosi_code 01 yields the two g_gbn 1
        // titles, and an empty gosi_code falls back to the 35 row.
        db.update("INSERT INTO gosi (g_gbn, g_title) VALUES ('1', '제품소재'), ('1', '색상'), ('35', '품명')");
    }

    // Builds one item map from the base defaults, then sets icode, then applies the overrides in
    // pairs. Example: item("1002", "status", "1") gives all defaults, with icode 1002 and status
    // 1.
    static Map<String, String> item(String icode, String... pairs) {
        Map<String, String> item = new HashMap<>();
        String base = "es_code=001001,search=shop0319,iname=셔츠,tax=0,adult=0,itype=1,icountry=한국,brand=b,maker=m,"
                + "keyword=k,price=9000,price_consumer=15000,limit_price=0,islimit=0,delivery_type=1,"
                + "delivery_amount=3000,delivery_qty=1,isreturn=1,r_delivery_amount=3000,is_overseas=0,content=c,"
                + "notice=,select_option=,gosi_code=01,gosi_info={},cert_type=,cert=,cert_no=,img=,status=0,"
                + "up_datetime=,reg_datetime=2026-12-01 10:00:00";
        for (String pair : base.split(",")) {
            // The key is taken before the first '=' and the value after it, so "notice=" stores
            // "". The base string is split on commas, so no default value may contain a comma.
            item.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
        }
        item.put("icode", icode);
        // Overrides come after the defaults and replace them; an odd number of pairs throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            item.put(pairs[i], pairs[i + 1]);
        }
        return item;
    }

    @SafeVarargs
    final void send(String endpoint, Map<String, String>... items) throws Exception {
        send(200, endpoint, items);
    }

    @SafeVarargs
    final void send(int expected, String endpoint, Map<String, String>... items) throws Exception {
        // The varargs array is serialized as a JSON array, so several items travel in one request.
        mvc.perform(post("/api/v1/dome/" + endpoint).contentType(MediaType.APPLICATION_JSON)
                .content(new ObjectMapper().writeValueAsString(items))).andExpect(status().is(expected));
    }

    Map<String, Object> product(String code) {
        // Rows are found by sup_nm, which holds a prefixed code: search shop0319 gives DMM1001 and
        // shop9994 gives 3MRO1002. queryForMap throws unless exactly one row matches.
        return db.queryForMap("SELECT * FROM product WHERE sup_nm = ?", code);
    }

    List<String> column(String sql, Object proSeq) {
        return db.queryForList(sql, String.class, proSeq);
    }

    @Test
    void insertSavesProductsWithGosiAndOptions() throws Exception {
        // Option text is a "[name1=name2]" header followed by rows of
        // name1=name2=price=compliance=retail=soldOut; the M row has soldOut 1.
        send("insert", item("1001", "tax", "1", "select_option", "[색상=사이즈]\nRED=S=0=0=0=0\nRED=M=500=0=0=1",
                "gosi_info", "{\"a\":\"면\",\"b\":\"빨강\"}"), item("1002", "search", "shop9994", "status", "1"));

        Map<String, Object> shirt = product("DMM1001");
        Map<String, Object> plain = product("3MRO1002");
        String catSeq = db.queryForObject("SELECT cat_seq FROM category", String.class);
        // tax 1 stores pro_tax "2" and the default tax 0 stores "1". state is status plus one:
        // status 0 gives 1 판매중, status 1 gives 2 일시품절, and status 2 in the update test gives 3
        // 단종상품.
        assertEquals(List.of("2", "1", "판매중", catSeq, "1"), List.of(shirt.get("pro_tax"), shirt.get("state"),
                shirt.get("state_nm"), shirt.get("cat_seq"), shirt.get("pro_option_deep")));
        assertEquals(List.of("1", "2", "일시품절", catSeq), List.of(plain.get("pro_tax"), plain.get("state"),
                plain.get("state_nm"), plain.get("cat_seq")));
        Object seq = shirt.get("pro_seq");
        assertEquals(List.of("면", "빨강"), column("SELECT g_title FROM product_gosi WHERE pro_seq = ? ORDER BY g_seq", seq));
        // A sold-out row gets "(품절)" appended to its second name.
        assertEquals(List.of("S", "M(품절)"), column("SELECT op_nm2 FROM product_option WHERE pro_seq = ? ORDER BY op_seq", seq));
        // An item with empty select_option still gets one option row named 옵션.
        assertEquals(List.of("옵션"), column("SELECT op_nm FROM product_option WHERE pro_seq = ?", plain.get("pro_seq")));
    }

    @Test
    void insertingTheSameCodeAgainReplacesItsRows() throws Exception {
        send("insert", item("1001", "select_option", "[사이즈]\nS=x=0=0=0=0"));
        // A second insert with the same icode leaves one product row. Its options become exactly L
        // and XL, and its gosi rows are not duplicated.
        send("insert", item("1001", "select_option", "[사이즈]\nL=x=0=0=0=0\nXL=x=0=0=0=0"));

        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM product", Integer.class));
        Object seq = product("DMM1001").get("pro_seq");
        assertEquals(List.of("L", "XL"), column("SELECT op_nm FROM product_option WHERE pro_seq = ? ORDER BY op_seq", seq));
        assertEquals(List.of("제품소재", "색상"), column("SELECT gosi_name FROM product_gosi WHERE pro_seq = ? ORDER BY g_seq", seq));
    }

    @Test
    void unknownCategoryFailsTheRequestAndEmptyGosiCodeUsesItem35() throws Exception {
        // One bad item makes the whole request return 500, yet the other items in the same request
        // are still saved, on both insert and update.
        send(500, "insert", item("1003", "es_code", "NONE"), item("1004", "gosi_code", ""));
        // 1006 was never inserted, yet update creates DMM1006, so update also writes products that
        // do not exist yet.
        send(500, "update", item("1005", "es_code", "NONE"), item("1006"));

        assertEquals(List.of("DMM1004", "DMM1006"), db.queryForList("SELECT sup_nm FROM product ORDER BY sup_nm", String.class));
        String gosi35 = db.queryForObject("SELECT g_seq FROM gosi WHERE g_gbn = '35'", String.class);
        Map<String, Object> saved = product("DMM1004");
        assertEquals(gosi35, saved.get("g_seq"));
        assertEquals(List.of("품명"), column("SELECT gosi_name FROM product_gosi WHERE pro_seq = ?", saved.get("pro_seq")));
    }

    @Test
    void optionListRules() {
        // The header names one level. "short=1=2" has too few parts and is dropped. M has soldOut
        // 1, so it becomes "M(품절)" in optionName1.
        DomeAllOptionList list = controller.getOptionList("[사이즈]\nS=x=100=90=120=0\nshort=1=2\nM=x=200=0=0=1");

        assertEquals(1, list.getDan());
        assertEquals("사이즈", list.getChar_1_nm());
        assertEquals(List.of("S", "M(품절)"), list.getOptions().stream().map(DomeAllOption::getOptionName1).collect(Collectors.toList()));
        DomeAllOption first = list.getOptions().get(0);
        // The numbers are price, compliance, retail and soldOut, in that order of the row's
        // fields.
        assertEquals(List.of(100, 90, 120, 0), List.of(first.getOptionPrice(), first.getCompliancePrice(),
                first.getRetailPrice(), first.getSoldOut()));
    }

    @Test
    void updateRewritesTheProduct() throws Exception {
        send("insert", item("1001", "select_option", "[사이즈]\nS=x=0=0=0=0"));
        // Update writes the new price to pro_price01 and replaces the whole option list.
        send("update", item("1001", "price", "9900", "status", "2", "select_option", "[사이즈]\nL=x=0=0=0=0"));

        assertEquals(1, db.queryForObject("SELECT COUNT(*) FROM product", Integer.class));
        Map<String, Object> saved = product("DMM1001");
        assertEquals(List.of("9900", "3", "단종상품"), List.of(saved.get("pro_price01"), saved.get("state"), saved.get("state_nm")));
        assertEquals(List.of("L"), column("SELECT op_nm FROM product_option WHERE pro_seq = ?", saved.get("pro_seq")));
    }

    @Test
    void firstImageGoesToSftpUnlessItsHostIsLocal() throws Exception {
        URI remote = URI.create("http://198.51.100.7/p1.jpg");
        // Confirms that the JVM proxy settings route this address to the local image server;
        // otherwise the downloads below would leave the machine.
        InetSocketAddress proxy = (InetSocketAddress) ProxySelector.getDefault().select(remote).get(0).address();
        assertEquals("127.0.0.1:" + images.getAddress().getPort(), proxy.getHostString() + ":" + proxy.getPort());

        String local = "http://127.0.0.1:" + images.getAddress().getPort() + "/p3.jpg";
        send("insert", item("1001", "img", "[\"" + remote + "\",\"http://198.51.100.7/p2.jpg\"]"),
                item("1002", "img", "[\"" + local + "\"]"));

        // Only the first image is uploaded, under its last path segment. file_name_list then
        // points to the upload path, while the second URL goes unchanged to file_name01.
        assertArrayEquals(IMAGE, Files.readAllBytes(sftpRoot.resolve("p1.jpg")));
        Map<String, Object> uploaded = product("DMM1001");
        assertEquals("https://shop.example/uploadfile/product/p1.jpg", uploaded.get("file_name_list"));
        assertEquals("http://198.51.100.7/p2.jpg", uploaded.get("file_name01"));
        assertEquals(local, product("DMM1002").get("file_name_list"));
        assertFalse(Files.exists(sftpRoot.resolve("p3.jpg")));
    }

    @Test
    void uploadNeedsAKnownHostKeyAndClosesItsSessionOnError() throws Exception {
        // Unwraps the Spring proxy so the field writes below reach the bean that actually runs the
        // upload.
        DomemallProductController target = AopTestUtils.getUltimateTargetObject(controller);
        String known = target.SFTPKNOWNHOSTS;
        String dir = target.SFTPWORKINGDIR;
        // The finally block restores both fields, so later tests keep the real SFTP settings even
        // if a send throws.
        try {
            // An empty known_hosts leaves the server's key unknown. The upload fails, but the
            // request still returns 200 and keeps the original URL.
            target.SFTPKNOWNHOSTS = Files.createTempFile("empty", "").toString();
            send("insert", item("1001", "img", "[\"http://198.51.100.7/k1.jpg\"]"));
            target.SFTPKNOWNHOSTS = known;
            // A missing working directory makes the upload fail after a session has opened, which
            // tests that the session is closed on error.
            target.SFTPWORKINGDIR = "/missing";
            send("insert", item("1002", "img", "[\"http://198.51.100.7/k2.jpg\"]"));
        } finally {
            target.SFTPKNOWNHOSTS = known;
            target.SFTPWORKINGDIR = dir;
        }

        assertFalse(Files.exists(sftpRoot.resolve("k1.jpg")));
        assertEquals("http://198.51.100.7/k1.jpg", product("DMM1001").get("file_name_list"));
        // Session teardown on the server side is not immediate, so the test polls up to 50 times
        // at 100 ms, about 5 seconds, before asserting.
        for (int i = 0; i < 50 && !sftp.getActiveSessions().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(sftp.getActiveSessions().isEmpty());
    }
}
