// Stand-in for FileNameRuleImageUrl of trinea's android-common (cn.trinea.android.common), which
// no registry serves: the cache file name of an image URL (its MD5 in hex).
package cn.trinea.android.common.service.impl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameRuleImageUrl {

    public String getFileName(String imageUrl) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(imageUrl.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b & 0xFF));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
