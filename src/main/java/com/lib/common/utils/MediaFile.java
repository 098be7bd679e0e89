/*
 * Resolves a path's extension to a registered file-type code and MIME string, and classifies type
 * codes as audio, image, video or playlist by numeric range. The static block registers every
 * known extension into two maps before any lookup can run, then records all the extension keys as
 * a comma-separated list. Path queries go through findFileType, which takes the text after the
 * last dot and upper-cases it to match the map keys. MIME queries go through MIME_TO_TYPE. A path
 * carrying a URL query should be passed through stripQuery first.
 */
package com.lib.common.utils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Maps file extensions to media file types and MIME types.
 */
public class MediaFile {

    // Audio file types
    public static final int FILE_TYPE_MP3 = 1;
    public static final int FILE_TYPE_M4A = 2;
    public static final int FILE_TYPE_WAV = 3;
    public static final int FILE_TYPE_AMR = 4;
    public static final int FILE_TYPE_AWB = 5;
    public static final int FILE_TYPE_WMA = 6;
    public static final int FILE_TYPE_OGG = 7;
    private static final int FILE_TYPE_MP3_ALT = 1;
    private static final int FILE_TYPE_OGG_ALT = 7;

    // MIDI file types
    public static final int FILE_TYPE_MIDI = 11;
    public static final int FILE_TYPE_SMF = 12;
    public static final int FILE_TYPE_IMY = 13;
    private static final int FILE_TYPE_MIDI_ALT = 11;
    private static final int FILE_TYPE_IMY_ALT = 13;

    // Video file types
    public static final int FILE_TYPE_MP4 = 21;
    public static final int FILE_TYPE_M4V = 22;
    public static final int FILE_TYPE_3GPP = 23;
    public static final int FILE_TYPE_3GPP2 = 24;
    public static final int FILE_TYPE_WMV = 25;
    private static final int FILE_TYPE_MP4_ALT = 21;
    private static final int FILE_TYPE_WMV_ALT = 25;

    // Image file types
    public static final int FILE_TYPE_JPEG = 31;
    public static final int FILE_TYPE_GIF = 32;
    public static final int FILE_TYPE_PNG = 33;
    public static final int FILE_TYPE_BMP = 34;
    public static final int FILE_TYPE_WBMP = 35;
    private static final int FILE_TYPE_JPEG_ALT = 31;
    private static final int FILE_TYPE_WBMP_ALT = 35;

    // Playlist file types
    public static final int FILE_TYPE_M3U = 41;
    public static final int FILE_TYPE_PLS = 42;
    public static final int FILE_TYPE_WPL = 43;
    private static final int FILE_TYPE_WPL_ALT = 43;
    private static final int FILE_TYPE_M3U_ALT = 41;


    public static final String UNKNOWN_MIME_TYPE = "<unknown>";

    /**
     * One instance per registered extension, pairing the numeric type code with its MIME string.
     */
    static class FileType {
        int type;
        String mimeType;

        FileType(int type, String mimeType) {
            this.type = type;
            this.mimeType = mimeType;
        }
    }

    /**
     * Keyed by the upper-case extension without the dot; a repeated register call for the same
     * extension replaces the earlier entry.
     */
    private static HashMap<String, FileType> fileTypes = new HashMap<String, FileType>();
    /**
     * Several extensions can share one MIME string, so the last registration wins: video/mp4 is
     * registered for MP4 (21) and then M4V (22), so it maps to 22.
     */
    private static HashMap<String, Integer> MIME_TO_TYPE = new HashMap<String, Integer>();
    /**
     * 所有已注册的文件后缀，多个后缀以“,”分割
     */
    public static String FILE_EXTENSIONS = "";

    /**
     * Drops everything from the first '?' onward, e.g. clip.mp4?t=5 becomes clip.mp4; without
     * this, findFileType would look up MP4?T=5 and find nothing.
     */
    public static String stripQuery(String url) {
        return url.replaceAll("\\?.*", "");
    }

    public static boolean isImage(String path) {
        FileType type = findFileType(path);
        if (type != null) {
            return isImageType(type.type);
        }
        return false;
    }

    public static boolean isAudio(String path) {
        FileType type = findFileType(path);
        if (type != null) {
            return isAudioType(type.type);
        }
        return false;
    }

    static {
        // The maps are initialized before this block because they come earlier in the source;
        // moving them below it would make register fail on null maps.
        register("MP3", FILE_TYPE_MP3, "audio/mpeg");
        register("M4A", FILE_TYPE_M4A, "audio/mp4");
        register("WAV", FILE_TYPE_WAV, "audio/x-wav");
        register("AMR", FILE_TYPE_AMR, "audio/amr");
        register("AWB", FILE_TYPE_AWB, "audio/amr-wb");
        register("WMA", FILE_TYPE_WMA, "audio/x-ms-wma");
        register("OGG", FILE_TYPE_OGG, "application/ogg");
        register("MID", FILE_TYPE_MIDI, "audio/midi");
        register("XMF", FILE_TYPE_MIDI, "audio/midi");
        register("RTTTL", FILE_TYPE_MIDI, "audio/midi");
        register("SMF", FILE_TYPE_SMF, "audio/sp-midi");
        register("IMY", FILE_TYPE_IMY, "audio/imelody");
        register("MP4", FILE_TYPE_MP4, "video/mp4");
        register("M4V", FILE_TYPE_M4V, "video/mp4");
        register("3GP", FILE_TYPE_3GPP, "video/3gpp");
        register("3GPP", FILE_TYPE_3GPP, "video/3gpp");
        register("3G2", FILE_TYPE_3GPP2, "video/3gpp2");
        register("3GPP2", FILE_TYPE_3GPP2, "video/3gpp2");
        register("WMV", FILE_TYPE_WMV, "video/x-ms-wmv");
        register("JPG", FILE_TYPE_JPEG, "image/jpeg");
        register("JPEG", FILE_TYPE_JPEG, "image/jpeg");
        register("GIF", FILE_TYPE_GIF, "image/gif");
        register("PNG", FILE_TYPE_PNG, "image/png");
        register("BMP", FILE_TYPE_BMP, "image/x-ms-bmp");
        register("WBMP", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");
        register("M3U", FILE_TYPE_M3U, "audio/x-mpegurl");
        register("PLS", FILE_TYPE_PLS, "audio/x-scpls");
        register("WPL", FILE_TYPE_WPL, "application/vnd.ms-wpl");


        // compute file extensions list
        StringBuilder builder = new StringBuilder();
        // The list follows HashMap iteration order, not registration order, and it replaces the
        // empty initial value of FILE_EXTENSIONS. Extensions registered after class initialization
        // are not added to it.
        Iterator<String> iterator = fileTypes.keySet().iterator();

        while (iterator.hasNext()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(iterator.next());
        }
        FILE_EXTENSIONS = builder.toString();
    }

    static void register(String extension, int filetype, String mimeType) {
        fileTypes.put(extension, new FileType(filetype, mimeType));
        MIME_TO_TYPE.put(mimeType, new Integer(filetype));
    }

    public static boolean isVideo(String path) {
        FileType type = findFileType(path);
        if (type != null) {
            return isVideoType(type.type);
        }
        return false;
    }

    /**
     * Matching is exact and case-sensitive; an unregistered MIME string returns 0, which lies
     * outside every type range.
     */
    public static int getFileTypeForMimeType(String mimeType) {
        Integer value = MIME_TO_TYPE.get(mimeType);
        return (value == null ? 0 : value.intValue());
    }

    public static String getMimeType(String path) {
        FileType type = findFileType(path);
        if (type != null) {
            return type.mimeType;
        } else {
            // An unknown extension, or a path with no extension, gives an empty string.
            return "";
        }
    }

    public static FileType findFileType(String path) {
        // Uses the last dot, so archive.tar.MP3 resolves through MP3 and photo.jpg through JPG. A
        // path with no dot or a trailing dot finds nothing, and a null path throws.
        int lastIndex = path.lastIndexOf(".");
        if (lastIndex < 0) {
            return null;
        }
        return fileTypes.get(path.substring(lastIndex + 1).toUpperCase());
    }

    /**
     * The range checks rely on each group's codes being contiguous: audio 1 to 7, MIDI 11 to 13,
     * video 21 to 25, image 31 to 35, playlist 41 to 43. A new type must take a code inside its
     * group's range.
     */
    public static boolean isVideoType(int fileType) {
        return (fileType >= FILE_TYPE_MP4 && fileType <= FILE_TYPE_WMV);
    }

    public static boolean isAudioType(int fileType) {
        // MIDI codes count as audio too, so SMF (12) passes.
        return (fileType >= FILE_TYPE_MP3 && fileType <= FILE_TYPE_OGG) ||
                (fileType >= FILE_TYPE_MIDI && fileType <= FILE_TYPE_IMY);
    }

    public static boolean isImageType(int fileType) {
        return (fileType >= FILE_TYPE_JPEG && fileType <= FILE_TYPE_WBMP);
    }

    public static boolean isPlaylistType(int fileType) {
        return (fileType >= FILE_TYPE_M3U && fileType <= FILE_TYPE_WPL);
    }
}
