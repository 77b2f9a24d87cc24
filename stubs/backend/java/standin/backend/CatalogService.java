/*
 * Stand-in for the on-demand catalogue service and the image library: the featured list that the
 * start screen shows behind its progress dots, paged by offset and limit, from
 * stubs/backend/data/catalog.json, and the images that answers name. Part of the back-end
 * stand-in (see BackendStandIn).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class CatalogService {

    static class Catalog {
        List<Title> featured;
    }

    static class Title {
        String id, title, assetType, releaseDate, description, branding, cid, runTime;
        String mpaaRating, tvRating, seriesId, episodeTitle;
        List<String> genres;
        boolean hd;
        int criticsScore, audienceScore, seasonId, episodeId;
    }

    private final Catalog catalog;

    CatalogService(File dataDir) throws IOException {
        catalog = BackendStandIn.readJson(dataDir, "catalog.json", Catalog.class);
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        if ("GET".equals(r.method) && r.path.startsWith("/images/")
                && (r.path.endsWith(".png") || r.path.endsWith(".jpg"))) {
            image(r);
            return true;
        }
        // GET {url_cerebro_root}/vod/featured?offset&limit (VodRequester.getFeaturedList)
        if (!"GET".equals(r.method) || !r.path.equals("/cerebro/vod/featured")) {
            return false;
        }
        int offset;
        int limit;
        try {
            offset = Integer.parseInt(String.valueOf(r.param("offset")));
            limit = Integer.parseInt(String.valueOf(r.param("limit")));
        } catch (NumberFormatException e) {
            r.json(400, BackendStandIn.error("400", "offset and limit must be numbers"));
            return true;
        }
        if (offset < 0 || limit <= 0) {
            r.json(400, BackendStandIn.error("400", "offset must be 0 or more and limit more than 0"));
            return true;
        }
        List<Title> all = catalog.featured;
        JsonArray assets = new JsonArray();
        Set<String> genres = new LinkedHashSet<>();
        for (Title t : all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))) {
            assets.add(asset(r.base(), t));
            genres.addAll(t.genres);
        }
        JsonArray genreList = new JsonArray();
        for (String genre : genres) {
            genreList.add(genre);
        }
        String page = r.base() + r.path + "?limit=" + limit + "&offset=";
        // one link: the next page while there is one, else this page
        boolean more = offset + limit < all.size();
        JsonObject links = new JsonObject();
        links.addProperty("href", page + (more ? offset + limit : offset));
        links.addProperty("rel", more ? "next" : "self");
        JsonObject body = new JsonObject();
        body.addProperty("totalAssets", all.size());
        body.addProperty("pageNumber", offset / limit);
        body.add("genres", genreList);
        body.add("assets", assets);
        body.add("links", links);
        r.json(200, body);
        return true;
    }

    private static JsonObject asset(String base, Title t) {
        JsonObject a = new JsonObject();
        a.addProperty("id", t.id);
        a.addProperty("title", t.title);
        a.addProperty("description", t.description);
        a.addProperty("releaseDate", t.releaseDate);
        a.addProperty("assetType", t.assetType);
        JsonArray genres = new JsonArray();
        for (String genre : t.genres) {
            genres.add(genre);
        }
        a.add("genres", genres);
        JsonObject images = new JsonObject();
        images.add("hero", images(base, t.id, "landscape", new int[][] {{1280, 720}, {1920, 1080}}));
        images.add("posters", images(base, t.id, "portrait", new int[][] {{320, 480}, {640, 960}}));
        a.add("images", images);
        a.addProperty("isHD", t.hd);
        a.addProperty("branding", t.branding);
        a.addProperty("cid", t.cid);
        a.addProperty("isUVEnable", false);
        a.addProperty("metadataId", t.id);
        a.addProperty("runTime", t.runTime);
        JsonObject ratings = new JsonObject();
        ratings.addProperty("mpaaRating", t.mpaaRating);
        ratings.addProperty("tvRatings", t.tvRating);
        if (t.criticsScore > 0) {
            JsonObject scores = new JsonObject();
            scores.addProperty("id", "RT" + t.id);
            scores.addProperty("criticsScore", t.criticsScore);
            scores.addProperty("audienceScore", t.audienceScore);
            ratings.add("rottenTomatoes", scores);
        }
        a.add("ratings", ratings);
        if (t.seriesId != null) {
            JsonObject episode = new JsonObject();
            episode.addProperty("seriesId", t.seriesId);
            episode.addProperty("title", t.episodeTitle);
            episode.addProperty("seasonId", t.seasonId);
            episode.addProperty("episodeId", t.episodeId);
            a.add("episodeInfo", episode);
        }
        return a;
    }

    /**
     * GET /images/...[_WxH].png|jpg: poster, hero, logo and coach-mark images, drawn as a plain
     * tile of the size the name asks for (at most 2048, else 64x64), coloured from the name.
     */
    private static void image(BackendStandIn.Request r) throws IOException {
        Matcher size = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.").matcher(r.path);
        boolean sized = size.find();
        int width = sized ? Math.min(2048, Math.max(1, Integer.parseInt(size.group(1)))) : 64;
        int height = sized ? Math.min(2048, Math.max(1, Integer.parseInt(size.group(2)))) : 64;
        BufferedImage tile = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = tile.createGraphics();
        g.setColor(new Color(r.path.hashCode() & 0xffffff));
        g.fillRect(0, 0, tile.getWidth(), tile.getHeight());
        g.dispose();
        String format = r.path.endsWith(".png") ? "png" : "jpg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(tile, format, out);
        byte[] bytes = out.toByteArray();
        r.exchange.getResponseHeaders().set("Content-Type", "image/" + (format.equals("png") ? "png" : "jpeg"));
        r.exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = r.exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private static JsonArray images(String base, String id, String orientation, int[][] sizes) {
        JsonArray list = new JsonArray();
        for (int[] size : sizes) {
            JsonObject image = new JsonObject();
            image.addProperty("url", base + "/images/assets/" + id + "_" + size[0] + "x" + size[1] + ".jpg");
            image.addProperty("width", size[0]);
            image.addProperty("height", size[1]);
            image.addProperty("orientation", orientation);
            list.add(image);
        }
        return list;
    }
}
