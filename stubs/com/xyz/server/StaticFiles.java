/*
 * Server replacement for tests and the start command, not the real server: placeholder images
 * under /static/, drawn in memory.
 */
package com.xyz.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves /static/activity/&lt;level id&gt;_1.png (unselected: pale disc) and _2.png (selected:
 * full-colour disc), 96×96 PNGs made in memory; any other path answers 404.
 */
final class StaticFiles implements Route {

    static final String PREFIX = "/static/";
    private static final String ACTIVITY = PREFIX + "activity/";
    private static final int SIZE = 96;

    private final Map<String, byte[]> cache = new HashMap<>();

    void register(Router router) {
        router.addPrefix(PREFIX, this);
    }

    /** url1 (selected false) or url2 (selected true) of an activity level. */
    static String activityIconUrl(String baseUrl, String levelId, boolean selected) {
        return baseUrl + ACTIVITY + levelId + (selected ? "_2" : "_1") + ".png";
    }

    @Override
    public Reply handle(Request request) {
        String path = request.path();
        if (!path.startsWith(ACTIVITY) || !path.endsWith(".png")) {
            return Reply.notFound();
        }
        String name = path.substring(ACTIVITY.length(), path.length() - ".png".length());
        int cut = name.lastIndexOf('_');
        ActivityLevel level = cut < 0 ? null : ActivityLevel.byId(name.substring(0, cut));
        String variant = cut < 0 ? "" : name.substring(cut + 1);
        if (level == null || !("1".equals(variant) || "2".equals(variant))) {
            return Reply.notFound();
        }
        byte[] png = cache.get(name);
        if (png == null) {
            int color = "2".equals(variant) ? level.color : paler(level.color);
            png = disc(SIZE, color);
            cache.put(name, png);
        }
        return Reply.png(png);
    }

    /** The colour mixed half-way to white. */
    private static int paler(int rgb) {
        int r = (((rgb >> 16) & 0xff) + 0xff) / 2;
        int g = (((rgb >> 8) & 0xff) + 0xff) / 2;
        int b = ((rgb & 0xff) + 0xff) / 2;
        return (r << 16) | (g << 8) | b;
    }

    /** A size×size RGBA PNG: a disc of the colour on a transparent ground. */
    static byte[] disc(int size, int rgb) {
        byte[] raw = new byte[size * (1 + size * 4)];
        double c = (size - 1) / 2.0;
        double radius = size * 0.45;
        int i = 0;
        for (int y = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                double d = Math.hypot(x - c, y - c);
                double alpha = Math.max(0, Math.min(1, radius - d + 0.5));
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
                raw[i++] = (byte) Math.round(alpha * 255);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[] {8, 6, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
            deflater.write(raw);
            deflater.close();
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data)
            throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
