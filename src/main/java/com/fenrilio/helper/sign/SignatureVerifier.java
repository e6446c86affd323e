/*
 * Decides whether an object annotated with AppSignature may run. It compares the annotation value
 * with the MD5 that UtilMD5 derives from a fixed prefix plus the package name, or it matches
 * Helper's key against the release or debug key.
 */
package com.fenrilio.helper.sign;

import android.content.Context;

import com.fenrilio.helper.init.Helper;
import com.fenrilio.helper.init.SignatureKeys;
import com.fenrilio.helper.util.UtilMD5;

public final class SignatureVerifier {

	public static boolean checkSignature(Context context, Object o)
	{
		AppSignature annotation = o.getClass().getAnnotation(AppSignature.class);
		// Any exception inside the try leaves this false, including a missing annotation, which is
		// null here and fails at value().
		boolean pass = false;
		try
		{
			if (annotation.value().equals(UtilMD5.MD5Encode("d84be334c067bd91422c5c2d29ba616a." + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName, "UTF-8")) || Helper.getKey().equals(SignatureKeys.ReleaseKeys.getValue()) || Helper.getKey().equals(SignatureKeys.DebugKeys.getValue()))
			{
				pass = true;
			}
		}
		catch (Exception e)
		{
		}
		return pass;
	}

}
