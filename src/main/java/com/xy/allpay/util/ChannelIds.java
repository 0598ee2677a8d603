/*
 * Reads app settings from two JSON files named config.txt: one bundled as an asset, the other in
 * the app's external files directory. Each getter asks a lookup helper, which fills a static map
 * from its file the first time it finds that map empty. JSON values are stored as text, so the
 * getters compare strings such as "true" and "false" or parse numbers from them. The boolean
 * getters use two different defaults, described at each one. The channel id falls back to manifest
 * meta-data, and both loaders share readFile, which returns "" whenever a read fails.
 */
package com.xy.allpay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelIds
{
    /**
     * Cache of the bundled asset's pairs. An empty map is the only "not loaded" signal, so a
     * missing, empty or malformed file is read again on every lookup.
     */
    private static HashMap<String, String> assetConfig;
    /**
     * Holds the same kind of pairs from the external file. Only isDebug and getServerUrl read it.
     */
    private static HashMap<String, String> externalConfig;
    
    static
    {
        assetConfig = new HashMap<String, String>();
        externalConfig = new HashMap<String, String>();
    }
    
    /**
     * Uses the asset key "channel_id" when it is non-empty, otherwise the integer CHANNEL_ID
     * manifest meta-data, which gives -1 when absent. If the meta-data lookup throws, channelId
     * keeps its earlier value. For example, an asset value of "" and a failed lookup return "",
     * while an absent key returns "-1".
     */
    public static String getChannelId(Context context)
    {
        String channelId = getAssetConfigValue(context, "channel_id");
        if (channelId != null && !channelId.equals(""))
        {
            return channelId;
        }
        else
        {
            int channelIdInt;
            try
            {
                Context ctx = context.getApplicationContext();
                ApplicationInfo ai = ctx.getPackageManager()
                        .getApplicationInfo(ctx.getPackageName(),
                                PackageManager.GET_META_DATA);
                channelIdInt = ai.metaData.getInt("CHANNEL_ID", -1);
                channelId = channelIdInt + "";
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return (channelId == null) ? "-1" : channelId;
    }
    
    /**
     * Defaults to true. Only a value that trims to exactly "false" turns it off, so null, "" and
     * "False" all give true.
     */
    public static boolean isShowAbout(Context context)
    {
        String isShowAbout = getAssetConfigValue(context, "isShowAbout");
        if (isShowAbout == null || !isShowAbout.trim().equals("false"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Uses the same true-by-default rule as isShowAbout.
     */
    public static boolean isShowMoreGame(Context context)
    {
        String isShowMoreGame = getAssetConfigValue(context, "isShowMoreGame");
        if (isShowMoreGame == null || !isShowMoreGame.trim().equals("false"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Defaults to false. It is true only when the trimmed value is exactly "true", and isExit,
     * isLoadLibrary and isConfirmEnabled follow the same rule.
     */
    public static boolean isCmHeGame(Context context)
    {
        String isCMHeGame = getAssetConfigValue(context, "isCMHeGame");
        if (isCMHeGame != null && isCMHeGame.trim().equals("true"))
        {
            return true;
        }
        return false;
    }
    
    public static boolean isExit(Context context)
    {
        String isExit = getAssetConfigValue(context, "isExit");
        if (isExit != null && isExit.trim().equals("true"))
        {
            return true;
        }
        return false;
    }
    
    public static boolean isLoadLibrary(Context context)
    {
        String isLoadLibrary = getAssetConfigValue(context, "isLoadLibrary");
        if (isLoadLibrary != null && isLoadLibrary.trim().equals("true"))
        {
            return true;
        }
        return false;
    }
    
    public static boolean isConfirmEnabled(Context context)
    {
        String isConfirm = getAssetConfigValue(context, "isConfirm");
        if (isConfirm != null && isConfirm.trim().equals("true"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Unlike the getters above, the value is not trimmed, so " true" gives false. isShowToast and
     * isPayDebug behave the same way.
     */
    public static boolean isAliPay(Context context)
    {
        String aliPay = getAssetConfigValue(context, "aliPay");
        if (aliPay != null && aliPay.equals("true"))
        {
            return true;
        }
        return false;
    }
    
    public static boolean isShowToast(Context context)
    {
        String isShowToast = getAssetConfigValue(context, "isShowToast");
        if (isShowToast != null && isShowToast.equals("true"))
        {
            return true;
        }
        return false;
    }
    
    public static boolean isPayDebug(Context context)
    {
        String isDebug = getAssetConfigValue(context, "payIsDebug");
        return isDebug != null && isDebug.equals("true");
    }
    
    /**
     * A missing key gives -1. A present but non-numeric value, such as "" or "abc", throws
     * NumberFormatException to the caller.
     */
    public static int getPayType(Context context)
    {
        String payType = getAssetConfigValue(context, "pay");
        if (payType != null)
        {
            return Integer.parseInt(payType);
        } 
        else
        {
            return -1;
        }
    }
    
    /**
     * The "1" default applies only when the key is missing. An empty string is returned as it is.
     */
    public static String getMmView(Context context)
    {
        String mmView = getAssetConfigValue(context, "mmView");
        if(mmView == null)
        {
        	mmView = "1";
        }
        return mmView;
    }
    
    private static String getAssetConfigValue(Context context, String key)
    {
        // The context is used only while the map is still empty, and later calls ignore it.
        if (assetConfig.size() == 0)
        {
            loadAssetConfig(context);
        }
        return assetConfig.get(key);
    }
    
    private static void loadAssetConfig(Context context)
    {
        // readFile returns "" both for a missing asset and for an empty one, so either case leaves
        // the map empty.
        String jsonString = readFile(context, "config.txt", true);
        if (jsonString.equals(""))
        {
            return;
        }
        try
        {
            JSONObject object = new JSONObject(jsonString);
            Iterator<?> it = object.keys();
            while (it.hasNext())
            {
                String key = it.next().toString();
                // getString turns numbers and booleans into text. For example,
                // {"pay":2,"isExit":true} is stored as "2" and "true", which the getters then
                // match as strings.
                assetConfig.put(key, object.getString(key));
            }
        }
        catch (JSONException e)
        {
            // Malformed JSON fails in the constructor before any put, so nothing is stored and the
            // next lookup tries again.
            return;
        }
    }
    
    /**
     * Reads the whole stream into memory and decodes it with the platform default charset. When
     * asset is true, the name is an asset path; otherwise it is a filesystem path. An empty name,
     * an IOException and an empty file all yield "", so callers cannot tell these cases apart.
     */
    public static String readFile(Context context, String file, boolean asset)
    {
        if( TextUtils.isEmpty(file) )
            return "";

        InputStream iStream = null;
        ByteArrayOutputStream oStream = null;
        try
        {
            if ( asset )
                iStream = context.getAssets().open( file );
            else
                iStream = new FileInputStream( file );

            byte[] buffer = new byte[ 1024 ];
            int byteRead = iStream.read( buffer );
            oStream = new ByteArrayOutputStream( 1024 );
            // read returns -1 at end of stream, and the loop also stops if a read returns 0.
            while ( byteRead > 0 )
            {
                oStream.write( buffer, 0, byteRead );
                byteRead = iStream.read( buffer );
            }
            return oStream.toString();
        }
        catch ( IOException e )
        {
            return "";
        }
        finally
        {
            // The streams are closed in finally whether reading succeeded or not. Close errors are
            // ignored because the result is already fixed.
            if ( iStream != null )
            {
                try
                {
                    iStream.close();
                }
                catch ( IOException e )
                {
                }
            }
            if ( oStream != null )
            {
                try
                {
                    oStream.close();
                }
                catch ( IOException e )
                {
                }
            }
        }
    }
    
    private static void loadExternalConfig(Context context)
    {
        // Reads only when external storage reports MEDIA_MOUNTED; otherwise the map stays empty.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            String filePath = context.getExternalFilesDir(null)
                    .getAbsolutePath()
                    + "/config.txt";
            String jsonString = readFile(context, filePath, false);
            if (jsonString.equals(""))
            {
                return;
            }
            try
            {
                JSONObject object = new JSONObject(jsonString);
                Iterator<?> it = object.keys();
                while (it.hasNext())
                {
                    String key = it.next().toString();
                    externalConfig.put(key, object.getString(key));
                }
            }
            catch (JSONException e)
            {
                return;
            }
        }
    }
    
    public static boolean isDebug(Context context)
    {
        String isDebug = getExternalConfigValue(context, "debug");
        // Boolean.parseBoolean ignores case, so "TRUE" turns this on, unlike the asset flags. Any
        // other text gives false.
        return (isDebug == null) ? false : Boolean.parseBoolean(isDebug);
    }
    
    public static String getServerUrl(Context context)
    {
        // Returns null when the external file is absent, unreadable, or lacks the key.
        return getExternalConfigValue(context, "serverUrl");
    }
    
    private static String getExternalConfigValue(Context context, String key)
    {
        if (externalConfig.size() == 0)
        {
            loadExternalConfig(context);
        }
        // After a failed load the map is still empty, so null is returned and the next call tries
        // to load again.
        if (externalConfig.size() == 0)
        {
            return null;
        }
        return externalConfig.get(key);
    }
}
