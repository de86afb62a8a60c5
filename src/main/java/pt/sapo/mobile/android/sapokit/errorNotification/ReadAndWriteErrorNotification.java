/*
 * Keeps error reports as one text file per error in the app's private files directory, named
 * error_ followed by the current time in milliseconds and .txt. addAnError writes one report, and
 * getAllErrors reads back every file whose name contains error_ and parses it into an
 * ErrorNotification. deleteErrors removes that same set of files. GetAndSendErrorNotification
 * calls hasErrors before starting a send. getAllErrors and hasErrors are synchronized on the
 * class; the writing and deleting methods are not.
 */
package pt.sapo.mobile.android.sapokit.errorNotification;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import pt.sapo.mobile.android.sapokit.common.Log;

public class ReadAndWriteErrorNotification {
    private static final String File_Ext = ".txt";
    private static final String File_Name = "error_";
    private static final String TAG = "ReadAndWriteErrorNotification";
    private static final int BUFFER_LENGTH = 1024;
    
    public synchronized static ArrayList<ErrorNotification> getAllErrors(final Context context) {       
        File f = context.getFilesDir();        
        ArrayList<ErrorNotification> ErrorList = new ArrayList<ErrorNotification>(); 
        String[] fileNames = f.list();
        //Iterating through all file names and printing them
        for (String fileName : fileNames) {
            Log.v(TAG,"getAllErrors: file Name: " + fileName);          
            if (fileName.contains("error_")) {
                ErrorNotification error = readFileAndGetError(context, fileName);
                // Files that could not be read, or whose text is empty after trimming, give null
                // and are left out of the list.
                if(error != null){
                    ErrorList.add(error);
                }
            }
        }
        return ErrorList;
    }
    
    public synchronized static boolean hasErrors(final Context context) {
        boolean result = false;
        try {
            File f = context.getFilesDir();
            String[] fileNames = f.list();
            // Any entry in the directory counts, whatever its name, so this returns true as soon
            // as the files directory is non-empty; an exception while listing gives false.
            if (fileNames == null || fileNames.length == 0) {
                Log.v(TAG, "hasErrors: file Name count: 0 or null");
            } else {
                Log.v(TAG, "hasErrors: file Name count: " + fileNames.length);
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "hasErrors: could not check if it has erros: ", e);
            result = false;
        }

        return result;
    }

    public static ErrorNotification readFileAndGetError(final Context context, final String fileName) {
        FileInputStream fIn = null ;
        InputStreamReader isr = null ;
       
        char[] inputBuffer = new char[BUFFER_LENGTH];
        StringBuilder data = new StringBuilder();
        Log.v(TAG,"readFileAndGetError: file Name: " + fileName);
        //read file        
        try {
            fIn = context.openFileInput(fileName); 
            isr = new InputStreamReader(fIn);                   
            int len = isr.read(inputBuffer, 0, BUFFER_LENGTH);
            if(len > 0) {
                data.append(new String(inputBuffer));        
            }          
           
            int i = 1;
            // Reading stops as soon as a read does not fill the buffer, and that includes the -1
            // returned at end of stream.
            while(len == BUFFER_LENGTH){
                i++;
                
                inputBuffer = new char[BUFFER_LENGTH];
                len = isr.read(inputBuffer, 0, BUFFER_LENGTH);
                if(len > 0) {
                    data.append(new String(inputBuffer));
                }
            }
            
            Log.i(TAG,"readFileAndGetError: read " + (i*BUFFER_LENGTH + len) + "  i = " + i + " len = " + len);
        } catch (Exception e) {
            // A read error is only logged; whatever was read before it is still parsed below.
            Log.e(TAG,"readFileAndGetError: exception: " , e);
        } finally{
            try {
                if (isr != null) {
                    isr.close();
                }
                if (fIn != null) {
                    fIn.close();
                }
            } catch (IOException e) {
                Log.e(TAG,"readFileAndGetError: IOException: " , e);
            }
        }
        String error = data.toString().trim();
        if(TextUtils.isEmpty(error)){
            Log.e(TAG,"readFileAndGetError: error is empty or null");
            return null;
        } else {
            Log.v(TAG,"readFileAndGetError: error: " + error);
            Log.v(TAG,"readFileAndGetError: error: " + error.length());
            // A stored text without the ":trace:" separator gives an empty trace.
            return new ErrorNotification(error);
        }
    }

    public static void addAnError(final Context context, final String errorNotification) {
        String newFileName = getNewFileName(context);
        Log.v(TAG,"addAnError: new file Name: " + newFileName);
        FileOutputStream fOut = null ;  
        OutputStreamWriter osw = null ;
        try {
            // MODE_PRIVATE creates the file, or replaces the content of an existing file with that
            // name.
            fOut = context.openFileOutput(newFileName, Context.MODE_PRIVATE); 
            osw = new OutputStreamWriter(fOut);
            osw.write(errorNotification);
            osw.flush();
            Log.i(TAG,"addAnError: saved");      
        } catch (FileNotFoundException e) {
            // Write failures are logged and not rethrown, so callers get no sign that the report
            // was lost.
            Log.e(TAG,"addAnError: FileNotFoundException", e);       
        } catch (IOException e) {
            Log.e(TAG,"addAnError: IOException", e);
        } finally {
            try {
                if (osw != null) {
                    osw.close();
                }
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                Log.e(TAG,"addAnError: IOException 2", e);
            }            
        }
     
    }
    
    private static String getNewFileName(final Context context){
        // The context is not used; the name depends only on the clock, e.g. error_1000.txt for a
        // time of 1000 ms.
        return File_Name + System.currentTimeMillis() + File_Ext;
    }
    
    private static String getCompleteFileName(final Context context, final String fileName){
    	return context.getFilesDir().toString() + File.separator + fileName;        
    }
    
    public static void deleteErrors(final Context context){
        File f = context.getFilesDir();        
        String[] fileNames = f.list();
        //Iterating through all file names and deleting the error files
        for (String fileName : fileNames) {
            if (fileName.contains("error_")) {
            	// File needs a full path, so the bare name from list() is joined to the files
            	// directory first.
            	deleteFile(context, getCompleteFileName(context, fileName));        
            }
        }
    }
    
    private static void deleteFile(final Context context, final String fileName){
        File file = new File(fileName);
        // A failed delete is only logged, which leaves that file to be read and sent again on a
        // later pass.
        if(file.delete()) {
            Log.v(TAG,"deleteFile: was deleted: " + fileName);
        } else {
            Log.e(TAG,"deleteFile: could not be deleted: " + fileName);
        }
    }
    
 
}
