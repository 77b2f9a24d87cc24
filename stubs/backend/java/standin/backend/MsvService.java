/*
 * Stand-in for the media services' XML back ends (form posts of strInputXML=<MSVApp>...</MSVApp>,
 * answered with intResultCode and strMessage as the app's SAX handlers read them):
 * MSV_GET_PROFILE (the user profile, adding to and removing from the watch list), AUTH_CAT_SRV and
 * CAT_SRV (purchase, resume positions, download and playback addresses, ratings) and
 * AUTH_DEVICE_SRV (each account's registered devices). Billing is not available here: PURCHASE
 * always answers unpaid (result code 1504) and adds nothing, unless a test has called
 * setBillingOpen(true). The watch list and library live in VodService; resume positions and
 * devices are kept here while the stand-in runs. It also serves the small media file that the
 * download addresses name. Part of the back-end stand-in (see BackendStandIn).
 */
package standin.backend;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MsvService {

    /** The result code of an unpaid purchase: no payment method could be charged. */
    static final int UNPAID = 1504;

    private static volatile boolean billingOpen;

    static class Device {
        String id, description, type, location;
        boolean portable;
    }

    private final VodService vod;
    private final AccountService accounts;
    /** Resume position in seconds, by user, content id and product id. */
    private final Map<String, Long> positions = new ConcurrentHashMap<>();
    /** Registered devices per user name. */
    private final Map<String, List<Device>> devices = new ConcurrentHashMap<>();

    MsvService(VodService vod, AccountService accounts) {
        this.vod = vod;
        this.accounts = accounts;
    }

    /** Only a test's own call opens billing; the stand-in never does by itself. */
    static void setBillingOpen(boolean open) {
        billingOpen = open;
    }

    boolean handle(BackendStandIn.Request r) throws IOException {
        if ("GET".equals(r.method) && r.path.startsWith("/msv/media/") && r.path.endsWith(".mp4")) {
            media(r);
            return true;
        }
        if (!"POST".equals(r.method)) {
            return false;
        }
        String xml = VodService.form(r).get("strInputXML");
        if (xml == null) {
            return false;
        }
        String event = value(xml, "Event");
        AccountService.Account account = accounts.findAccount(value(xml, "strUserID"));
        StringBuilder answer = new StringBuilder();
        int code;
        if (account == null) {
            code = 3;
            answer.append("<strMessage>Unknown user</strMessage>");
        } else {
            code = answer(r, event, xml, account, answer);
        }
        if (code < 0) {
            return false;
        }
        r.send(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><MSVApp><intResultCode>"
                + code + "</intResultCode>" + answer + "</MSVApp>");
        return true;
    }

    /** Fills the answer for the event and returns its result code, or -1 for an event not served. */
    private int answer(BackendStandIn.Request r, String event, String xml, AccountService.Account account,
                       StringBuilder out) {
        VodService.Library library = vod.library(account.username);
        String user = account.username.toLowerCase(Locale.ROOT);
        switch (event) {
            case "GETMSVPROFILE":
                out.append("<userDetails><strUserID>").append(esc(account.username))
                        .append("</strUserID><strPrimaryUserID>").append(esc(account.username))
                        .append("</strPrimaryUserID><strUserType>P</strUserType><strDomain>DNET</strDomain></userDetails>")
                        .append("<userAddress><strCity>").append(esc(account.serviceRegion))
                        .append("</strCity><strZipCode>").append(esc(account.zipCode))
                        .append("</strZipCode><strTimeZone>").append(esc(account.tzOffset)).append("</strTimeZone></userAddress>")
                        .append("<hasVASOnlyService>false</hasVASOnlyService><allowPurchase>Y</allowPurchase>")
                        .append("<strMessage>Success.</strMessage>");
                return 0;
            case "ADDTOWATCHLIST": {
                String id = value(xml, "contentItemID");
                if (vod.title(id) == null && vod.series(id) == null) {
                    out.append("<strMessage>No title ").append(esc(id)).append("</strMessage>");
                    return 2;
                }
                synchronized (library) {
                    library.watchList.add(id);
                }
                out.append("<strMessage>Success.</strMessage>");
                return 0;
            }
            case "REMOVEFROMWATCHLIST": {
                String id = value(xml, "contentItemID");
                boolean removed;
                synchronized (library) {
                    removed = library.watchList.remove(id);
                }
                out.append("<strMessage>").append(removed ? "Success." : "Not in the watch list").append("</strMessage>");
                return removed ? 0 : 2;
            }
            case "IsUserUVRegistered":
                out.append("<strMessage>Not registered</strMessage><isUVRegistered>N</isUVRegistered>");
                return 0;
            case "PURCHASE":
                return purchase(value(xml, "productID"), library, out);
            case "SETNPTVALUE":
                positions.put(user + "|" + value(xml, "contentItemId") + "|" + value(xml, "productID"),
                        (long) parseDouble(value(xml, "NPTValue")));
                out.append("<strMessage>Success.</strMessage>");
                return 0;
            case "GETNPTVALUE": {
                Long npt = positions.get(user + "|" + value(xml, "contentItemId") + "|" + value(xml, "productID"));
                out.append("<strMessage>Success.</strMessage><NPTValue>").append(npt == null ? 0 : npt).append("</NPTValue>");
                return 0;
            }
            case "GETDOWNLOADURLBYALTCODE":
            case "GETPRODUCTDOWNLOADURL": {
                String id = value(xml, event.equals("GETPRODUCTDOWNLOADURL") ? "productID" : "contentItemID");
                VodService.Title t = vod.titleOfProduct(id) != null ? vod.titleOfProduct(id) : vod.title(id);
                if (t == null) {
                    out.append("<strMessage>No title ").append(esc(id)).append("</strMessage>");
                    return 2;
                }
                if (!vod.owns(library, t.cid)) {
                    out.append("<strMessage>The title is not rented or bought</strMessage>");
                    return 1505;
                }
                out.append("<strMessage>Success.</strMessage><mediaDownloadUrl>").append(r.base())
                        .append("/msv/media/").append(t.cid).append(".mp4</mediaDownloadUrl>");
                return 0;
            }
            case "GETUSERRATINGS":
                out.append("<strMessage>Success.</strMessage>");
                return 0;
            case "SETUSERRATINGS": {
                VodService.Title t = vod.title(value(xml, "contentItemID"));
                out.append("<strMessage>").append(t == null ? "No title" : "Success.").append("</strMessage>");
                if (t != null) {
                    out.append("<averageUserRating>").append(VodService.nz(t.stars)).append("</averageUserRating>");
                }
                return t == null ? 2 : 0;
            }
            case "GETALLDEVICES":
                for (Device d : devices(user)) {
                    out.append("<Device><strDeviceID>").append(esc(d.id)).append("</strDeviceID><strDeviceDescription>")
                            .append(esc(d.description)).append("</strDeviceDescription><eDeviceType>").append(esc(d.type))
                            .append("</eDeviceType><strDeviceLocation>").append(esc(d.location))
                            .append("</strDeviceLocation><isPortableDevice>").append(d.portable)
                            .append("</isPortableDevice><dtmLicenseExpiryDate>")
                            .append(VodService.date(System.currentTimeMillis() + 365L * 24 * 3_600_000L))
                            .append("</dtmLicenseExpiryDate></Device>");
                }
                out.append("<strMessage>Success.</strMessage>");
                return 0;
            case "ADDDEVICE": {
                String id = value(xml, "deviceID");
                if (id.isEmpty()) {
                    out.append("<strMessage>No device id</strMessage>");
                    return 2;
                }
                List<Device> list = devices(user);
                list.removeIf(d -> d.id.equals(id));
                Device d = new Device();
                d.id = id;
                d.description = value(xml, "deviceDescription");
                d.type = value(xml, "deviceTypeID");
                d.location = value(xml, "deviceLocation");
                d.portable = "true".equalsIgnoreCase(value(xml, "isPortableDevice")) || "Y".equalsIgnoreCase(value(xml, "isPortableDevice"));
                list.add(d);
                out.append("<strMessage>Success.</strMessage>");
                return 0;
            }
            case "DELETEDEVICE": {
                String id = value(xml, "deviceID");
                boolean removed = devices(user).removeIf(d -> d.id.equals(id));
                out.append("<strMessage>").append(removed ? "Success." : "No such device").append("</strMessage>");
                return removed ? 0 : 2;
            }
            case "UPDATEDEVICE": {
                String id = value(xml, "deviceID");
                for (Device d : devices(user)) {
                    if (d.id.equals(id)) {
                        d.description = value(xml, "deviceDescription");
                        out.append("<strMessage>Success.</strMessage>");
                        return 0;
                    }
                }
                out.append("<strMessage>No such device</strMessage>");
                return 2;
            }
            default:
                return -1;
        }
    }

    /** The billing stand-in: unpaid unless a test opened billing; then the rental or purchase is added. */
    private int purchase(String productId, VodService.Library library, StringBuilder out) {
        VodService.Title t = vod.titleOfProduct(productId);
        if (t == null) {
            out.append("<strMessage>No product ").append(esc(productId)).append("</strMessage>");
            return 2;
        }
        if (!billingOpen) {
            out.append("<strMessage>The payment could not be taken; nothing was bought.</strMessage>");
            return UNPAID;
        }
        VodService.Owned owned = new VodService.Owned();
        owned.cid = t.cid;
        owned.format = productId.substring(2, 4);
        owned.since = System.currentTimeMillis();
        owned.windowHours = 48;
        (productId.startsWith("R-") ? library.rentals : library.purchases).add(owned);
        out.append("<strMessage>Success.</strMessage><strPurchaseTransID>T-").append(t.cid).append("-")
                .append(owned.since / 1000).append("</strPurchaseTransID><purchasedAssets><Assets><string>M-")
                .append(t.cid).append("</string></Assets></purchasedAssets>");
        return 0;
    }

    private List<Device> devices(String user) {
        return devices.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>(new ArrayList<>()));
    }

    /** GET /msv/media/{cid}.mp4: a small MP4 header box of the title, enough for a download to complete. */
    private void media(BackendStandIn.Request r) throws IOException {
        String cid = r.path.substring("/msv/media/".length(), r.path.length() - 4);
        if (vod.title(cid) == null) {
            r.send(404, "text/plain; charset=utf-8", "No media " + cid);
            return;
        }
        byte[] name = cid.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] bytes = new byte[4096];
        // ftyp box (isom), then a free box holding the content id and padding
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, bytes, 0, ftyp.length);
        int free = bytes.length - ftyp.length;
        bytes[24] = (byte) (free >>> 24);
        bytes[25] = (byte) (free >>> 16);
        bytes[26] = (byte) (free >>> 8);
        bytes[27] = (byte) free;
        bytes[28] = 'f';
        bytes[29] = 'r';
        bytes[30] = 'e';
        bytes[31] = 'e';
        System.arraycopy(name, 0, bytes, 32, Math.min(name.length, 64));
        r.exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        r.exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = r.exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String esc(String text) {
        return VodService.nz(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
