// Stand-in for the app's PHP backend (Common.BASE_URL + "mobile_app_api/*.php"); see stubs/server/README.md.
package com.dornenix.dolphin.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.h2.tools.RunScript;

/**
 * Stand-in for the PHP backend's database access: one in-memory H2 database per BackendServer.
 * Values always go in as JDBC parameters. Rows come back as maps keyed by column label (the JSON
 * key the app reads) with text values, the way the PHP server printed them: null as "",
 * TIMESTAMP as "yyyy-MM-dd HH:mm:ss", DATE as "yyyy-MM-dd"; BOOLEAN stays a Boolean.
 * One connection without auto-commit; BackendServer runs each call under the Db's lock and
 * commits or rolls back after it.
 */
public final class Db {

    private final Connection conn;

    Db(String url) throws SQLException {
        // The driver is used directly: DriverManager may not see a driver loaded by a test's
        // sandbox class loader.
        conn = new org.h2.Driver().connect(url, new Properties());
        conn.setAutoCommit(false);
    }

    void runScript(String resource) throws Exception {
        try (InputStream in = Db.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("Not on the class path: " + resource);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                RunScript.execute(conn, reader);
            }
        }
        conn.commit();
    }

    public synchronized List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, false, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> out = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i), text(rs.getObject(i)));
                }
                out.add(row);
            }
            return out;
        }
    }

    /** The first row, or null. */
    public Map<String, Object> row(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first column of the first row, or null when there is no row. */
    public String value(String sql, Object... args) throws SQLException {
        Map<String, Object> row = row(sql, args);
        return row == null ? null : String.valueOf(row.values().iterator().next());
    }

    /** value() as a number; no row or an empty value gives 0. */
    public int intValue(String sql, Object... args) throws SQLException {
        return num(value(sql, args));
    }

    public synchronized int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, false, args)) {
            return ps.executeUpdate();
        }
    }

    /** Runs an INSERT and answers the generated key. */
    public synchronized int insert(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, true, args)) {
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        }
    }

    /** A row value (text) as a number; null, "" or non-numbers give 0. */
    public static int num(Object value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    synchronized void commit() throws SQLException {
        conn.commit();
    }

    synchronized void rollback() {
        try {
            conn.rollback();
        } catch (SQLException ignored) {
        }
    }

    /** Drops the in-memory database. */
    synchronized void close() {
        try (Statement st = conn.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException ignored) {
        }
        try {
            conn.close();
        } catch (SQLException ignored) {
        }
    }

    private PreparedStatement prepare(String sql, boolean keys, Object... args) throws SQLException {
        PreparedStatement ps = keys ? conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)
                : conn.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    private static Object text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Boolean || v instanceof String) {
            return v;
        }
        if (v instanceof java.sql.Timestamp) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(v);
        }
        if (v instanceof java.sql.Date) {
            return v.toString();
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).stripTrailingZeros().toPlainString();
        }
        return v.toString();
    }
}
