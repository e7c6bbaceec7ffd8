/*
 * Recovery screen that shows the device, advertising and user IDs and lets the user wipe saved
 * files and the cache, reset graphics options, copy the IDs, or delete or email the log file. The
 * delete-cache and reset handlers record a pending action and switch to a question layout; Confirm
 * then applies that action, and Cancel returns to the main layout. On limited devices that are not
 * fully supported, only an explanatory message layout is shown.
 */
package com.lannotro.mpx;

import bridge.BaseActivity;
import bridge.ShowMessageTask;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannotro.ftt.FTTBootManager;
import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTFileManager;
import com.lannotro.ftt.FTTGraphicsOptions;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

import java.io.File;
import java.io.FileInputStream;

public class SafeModeActivity extends BaseActivity
{
	/**
	 * Holds which question is pending so Confirm knows what to apply.
	 */
	public enum SafeModeAction
	{
		ACTION_NONE,
		ACTION_DELETE_CACHE,
        ACTION_RESET_GFX_OPT
	}

	public SafeModeAction action;

	public int userId = 0;

	/**
	 * Once true, showDeviceInfo reuses userId, so the native GetUserID call runs once per activity
	 * instance.
	 */
	public boolean userIdLoaded = false;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Native libraries are loaded first, since showDeviceInfo calls into FTTJNI.
		MainActivity.loadNativeLibraries();

		super.onCreate(savedInstanceState);

		if (FTTDeviceManager.limitedDevice && !FTTDeviceManager.isFullySupported())
        {
            setContentView(R.layout.error_layout_details);
            ((TextView)findViewById(R.id.messageText)).setText(R.string.basic_safe_mode);
        }
        else
        {
            setContentView(R.layout.safe_mode);

            // The boot number is reset only on the full safe-mode screen, not on the
            // limited-device message screen.
            FTTBootManager.SetBootNumber(0);

            showDeviceInfo();
        }

        // Starting at ACTION_NONE means Confirm changes nothing until a question has been asked.
        action = SafeModeAction.ACTION_NONE;
    }

    public void DeleteCacheQuestion(View view)
    {
    	action = SafeModeAction.ACTION_DELETE_CACHE;
    	// The question text is set after the layout swap, because questiontext exists only in the
    	// new layout.
    	setContentView(R.layout.safe_mode_question);
        ((TextView)findViewById(R.id.questiontext)).setText("Are you sure you want to delete your cache?");
    }
    
    public void ResetGfxOptQuestion(View view)
    {
    	action = SafeModeAction.ACTION_RESET_GFX_OPT;
    	setContentView(R.layout.safe_mode_question);
        ((TextView)findViewById(R.id.questiontext)).setText("Are you sure you want to reset the graphics options?");
    }

    public void Confirm(View view)
    {
    	// The main layout and its ID fields are rebuilt before acting, since messageText lives in
    	// that layout.
    	setContentView(R.layout.safe_mode);
        showDeviceInfo();
        TextView messageView = (TextView)findViewById(R.id.messageText);

    	switch(action)
    	{
    	case ACTION_DELETE_CACHE:
    	{
    		messageView.setText("Cache deleted");

    		// Only files with exactly these names in the save directory are kept. For example,
    		// with localsave.dat, a.tmp and a non-empty folder x present, localsave.dat stays,
    		// a.tmp is deleted, and x lands in the failed list, because File.delete cannot remove
    		// a non-empty directory.
    		final String[] exceptions = {
    									"remoteprofile.dat",
    									"localsave.dat"
                                        };

    		boolean deleteFile = true;

    		File saveDir = FTTFileManager.getSaveDir(getApplication());

            if(saveDir != null) {
                File[] files = saveDir.listFiles();

                if(files != null) {

                    String deletedFiles = "";
                    String failedFiles = "";

                    for (int i = 0; i < files.length; i++) {
                        final int fileIdx = i;
                        boolean isSpecialException = false;

                        for (int exceptionIdx = 0; exceptionIdx < exceptions.length; ++exceptionIdx) {
                            isSpecialException |= files[fileIdx].getName().equals(exceptions[exceptionIdx]);
                        }

                        deleteFile = !isSpecialException;

                        if (deleteFile) {
                            if (!files[fileIdx].delete()) {
                                failedFiles = failedFiles + files[fileIdx].getName() + " ";
                            } else {
                                deletedFiles = deletedFiles + files[fileIdx].getName() + " ";
                            }
                        }
                    }

                    // With the example above, this reads "Deleted a.tmp  Failed to Delete x ".
                    String myMessage = "Deleted " + deletedFiles + " Failed to Delete " + failedFiles;

                    // The message is posted through this activity, as safe mode can run
                    // without the game's activity.
                    runOnUiThread(new Thread(new ShowMessageTask(myMessage)));
                }
            }

            // The app cache directory is then removed as a whole, including the directory itself;
            // errors here are ignored so the confirmation text still stands.
            try
            {
                File cacheDir = getApplicationContext().getCacheDir();

                if(cacheDir != null && cacheDir.isDirectory())
                    deleteRecursive(cacheDir);
            } catch (Exception e)
            {
            }
    		break;
    	}
        case ACTION_RESET_GFX_OPT:
        {
            messageView.setText("Graphics options reset");
            // The options file is deleted only when FTTGraphicsOptions has a context set.
            Context optionsContext = FTTGraphicsOptions.context;
            if (optionsContext != null)
            {
                optionsContext.deleteFile("GraphicsOptions.bin");
            }
	        // The first three options are also reset through SetGraphicsOption, whether or not the
	        // file could be deleted.
	        FTTGraphicsOptions.SetGraphicsOption(0, 0, 0);
	        FTTGraphicsOptions.SetGraphicsOption(1, 0, 0);
	        FTTGraphicsOptions.SetGraphicsOption(2, 0, 0);
	        
        	break;
        }
    	}
    }
    
    /**
     * Works depth first, because a directory can only be deleted once empty; it returns false at
     * the first child that fails, leaving the remaining entries in place.
     */
    public static boolean deleteRecursive(File f)
    {
    	if (f.isDirectory())
    	{
    		String[] children = f.list();
    		for (int i = 0; i < children.length; i++)
    		{
    			boolean deleted = deleteRecursive(new File(f, children[i]));
    			if (!deleted)
    			{
    				return false;
    			}
    		}
    	}
    	return f.delete();
    }

    public void Cancel(View view)
    {
        setContentView(R.layout.safe_mode);
        showDeviceInfo();
    }

    public void CopyToClipboard(View view)
    {
        TextView messageView = (TextView)findViewById(R.id.messageText);
        messageView.setText("Copied to clipboard");

        ClipboardManager clipboard = (ClipboardManager)
			getSystemService(Context.CLIPBOARD_SERVICE);

		String deviceIDStr = "Device ID: " + FTTDeviceManager.GetDeviceID();
		String gaIDStr = "GA ID: " + FTTDeviceManager.GetGAID();
		String userIDStr = "User ID: " + userId;

        // The clipboard gets the same three lines as the on-screen fields, joined by newlines.
        ClipData clip = ClipData.newPlainText("SafeModeInfo", deviceIDStr + "\n" + gaIDStr + "\n" + userIDStr);

        clipboard.setPrimaryClip(clip);
    }

	/**
	 * Missing views are skipped, so this works with any of the layouts it is called on.
	 */
	@Override
	public final void showDeviceInfo()
	{
		TextView deviceIDText = (TextView)findViewById(R.id.deviceID);
		if (deviceIDText != null)
		{
			deviceIDText.setText("Device ID: " + FTTDeviceManager.GetDeviceID());
		}

		TextView gaIDText = (TextView)findViewById(R.id.gaID);
		if (gaIDText != null)
		{
			gaIDText.setText("GA ID: " + FTTDeviceManager.GetGAID());
		}

		if (!userIdLoaded)
		{
			userId = FTTJNI.GetUserID();
			userIdLoaded = true;
		}

		TextView userIDText = (TextView)findViewById(R.id.userID);
		if (userIDText != null)
		{
			userIDText.setText("User ID: " + userId);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		// The result reaches the base class only when data is null; results that carry data are
		// ignored.
		if (data == null)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    public void DeleteLogging(View view)
    {
        // Delete the log file
        getApplication().getApplicationContext().deleteFile("SCWALogging");
    }

    public void EmailLogging(View view)
    {
        final String INPUT_FILE_NAME = "SCWALogging";
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
        send.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ultimate Clash Soccer Logging");
        StringBuffer buffer = new StringBuffer("");
        FileInputStream inFIS = null;
        Context application = getApplication();

        try
        {
            // If the log file cannot be opened, for example because it does not exist, nothing is
            // sent.
            inFIS = application.getApplicationContext().openFileInput(INPUT_FILE_NAME);
        }
        catch (Exception tmpE)
        {
            tmpE.printStackTrace();
            return;
        }

        int ch;
        // try-with-resources closes the stream after reading or on any error.
        try (FileInputStream input = inFIS)
        {
            // The log is read one byte at a time, and each byte becomes one char of the mail body.
            while ((ch = inFIS.read()) != -1)
            {
                buffer.append((char) ch);
            }

            send.putExtra(android.content.Intent.EXTRA_TEXT, new String(buffer));
            // The chooser lets the user pick which app sends the mail.
            startActivity(Intent.createChooser(send, null));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

}
