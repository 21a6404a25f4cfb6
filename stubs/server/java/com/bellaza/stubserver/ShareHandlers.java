/*
 * Stub server (stands in for the app's backend): the image files of the posts' photos, which a share
 * fetches before it hands a photo to the WeChat app (lib/share/util/LoadImageUtil, sent here by the
 * bellaza.server setting). Each photo of the state is answered at its URL's path as a JPEG of the
 * photo's width and height, in one colour made from its photo id. Also the share a post carries
 * (photo_info.share), made from the initial data's photo share texts. Every other picture the seed
 * names on the picture host is answered at its path as a PNG of one colour (the app's Glide fetches them).
 */
package com.bellaza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Map;

public class ShareHandlers {

    private final ServerState state;

    ShareHandlers(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handlers.Handler> routes) {
        for (ServerState.Post p : state.posts()) {
            for (ServerState.Photo photo : p.photos) {
                String path = photo.url == null ? null : URI.create(photo.url).getPath();
                if (path != null && path.length() > 1) {
                    routes.put(path.substring(1), r -> new Handlers.Reply(jpeg(photo)));
                }
            }
        }
        seedPictures(JSON.parse(ServerState.readSeed()), routes);
    }

    /**
     * Every picture the seed names on the picture host (avatars, covers, icons, photos): a PNG of
     * its object's width and height (200 x 200 where it gives none), in one colour from its path.
     */
    private static void seedPictures(Object node, Map<String, Handlers.Handler> routes) {
        if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) {
                seedPictures(o, routes);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Object v : o.values()) {
                if (v instanceof String && ((String) v).matches("http://img\\.photoapp\\.example/.+\\.(jpg|png|gif|mp4)")) {
                    String path = URI.create((String) v).getPath().substring(1);
                    int w = o.getIntValue("width") > 0 ? o.getIntValue("width") : 200;
                    int h = o.getIntValue("height") > 0 ? o.getIntValue("height") : 200;
                    if (path.endsWith(".mp4")) { // a video post's video: an MP4 of its object's duration
                        int seconds = o.getIntValue("duration");
                        routes.putIfAbsent(path, r -> new Handlers.Reply(mp4(seconds)));
                        continue;
                    }
                    routes.putIfAbsent(path, r -> new Handlers.Reply(path.endsWith(".gif") ? gif(w, h, colour(path)) : PublishHandlers.png(w, h, colour(path))));
                } else {
                    seedPictures(v, routes);
                }
            }
        }
    }

    /** A colour (#rrggbb) made from a picture's path or id: near names get far colours. */
    static String colour(String path) {
        return String.format("#%06x", (path.hashCode() * 0x9E3779B1) >>> 8);
    }

    /**
     * photo_info.share (title, desc, url) of a post: sns_txt's photo texts for its owner (mine) or
     * another viewer, with the owner's name and the post's id put in; the post's own text is the
     * summary where it has one. %channel% stays: the app puts in the channel it shares to.
     */
    static JSONObject photoShare(ServerState state, ServerState.Post p, boolean mine) {
        JSONObject text = state.initialDefaults().getJSONObject("snsTxt").getJSONObject("photo")
                .getJSONObject("qq").getJSONObject(mine ? "mine" : "other");
        ServerState.Account owner = state.findById(p.userId);
        JSONObject o = new JSONObject(true);
        o.put("title", text.getString("title").replace("%user_name%", owner == null ? "" : owner.name));
        o.put("desc", p.desc == null || p.desc.isEmpty() ? text.getString("desc") : p.desc);
        o.put("url", text.getString("url").replace("%photo_id%", p.id));
        return o;
    }

    /** An MP4 with no tracks (ftyp and a movie header giving its duration): a video post's video. */
    static byte[] mp4(int seconds) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 108);
        b.putInt(24).put("ftyp".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).put("isom".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        b.putInt(108).put("moov".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(100).put("mvhd".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100);
        b.position(b.position() + 10);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        b.position(b.position() + 24);
        b.putInt(1);
        return b.array();
    }

    /** A GIF of one colour (a GIF post's picture). */
    static byte[] gif(int w, int h, String colour) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(colour));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "gif", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The photo's image: its width and height (at least 1), one colour from its id. */
    static byte[] jpeg(ServerState.Photo photo) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, photo.width),
                Math.max(1, photo.height), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(colour(photo.pid)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
