/*
 * Drives a native heart-rate-variability library one camera frame at a time. init copies the
 * bundled models assets into a folder under the public Downloads directory and creates the native
 * handle from that folder. After that, get_HRV takes one Bitmap per frame and sends the face
 * rectangle to the camera handler. While measurement runs, it also sends periodic BPM and
 * per-frame trace values to the message handler and buffers them until getHRVStatus finds a result
 * ready and sends the stress and info strings. The handlers, report path and frame counter are
 * static, so every instance shares them, and init must run first because the handlers are null
 * until it sets them.
 */
package ai.velteren.hrv;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
*  Minimal code for using hrv_sdk
* */
public class run_sdk
{
    /**
     * Sentinel user name for warm-up mode: while username_local equals it, get_HRV sends no BPM or
     * trace messages, buffers nothing and stops the run at the first non-zero trace.
     */
    public static final String INIT = "INIT" + "&" + run_sdk.class.getSimpleName();;
    static {
        // Both libraries load when the class is first used, before any native method below can be
        // called; a missing library makes class loading fail.
        System.loadLibrary("binahhrv");
        System.loadLibrary("video_hr");
    }
    /**
     * Set only by init from InitWithPath, and passed to every native call.
     */
    private long native_ghrv = 0;//0 if not initialised

    private final long NC = 30;
    /**
     * Static, so all instances advance the same count, which cycles through 0 to 9.
     */
    private static long msgCnt = 0;//frame counter, BPM is read every 10th frame
    /**
     * Starts true, so the constructor's StartHRV call returns early; a fresh run needs StopHRV
     * first.
     */
    private boolean hr_time_start = true;
    private boolean with_report = false;
    /**
     * Static, but assigned in init to the asset copy folder; reports go to a subfolder named by
     * username_local.
     */
    private static String ReportPath;
    private String username_local;//to save ghrv_report

    /**
     * BPM samples, one per ten started frames; the fallback readiness check needs 60 of them.
     */
    private ArrayList<Double> bpmList = new ArrayList<Double>();
    /**
     * Non-zero trace samples; the fallback readiness check needs 100 of them.
     */
    private ArrayList<Double> grapList = new ArrayList<Double>();

    /**
     * Set by init: mHndl gets what 0 (BPM), 1 (trace), 3 (info) and 5 (stress), while the other
     * handler gets face Rects with what 2 or 4.
     */
    public static Handler mHndl,mCameraResponeHadler;

    public static native long InitWithPath(String Path,int with_report);

    public static native void release(long ghrv);

    public static native int[] get_new_data(long ghrv, Bitmap mInputBitm, int Rotate, int stat);

    public static native boolean ifHRVReady(long ghrv, int Rotate);

    public static native String getHrvInfo(long ghrv);

    public static native String getHrvStress(long ghrv);

    public static native void ReportClose(long ghrv);

    public static native double get_trace(long ghrv);

    public static native double getBPM(long ghrv);

    public static native void StopHRV(long ghrv);

    public static native void setupReport(String InitPath);




    /**
     * Enters warm-up mode under the INIT name; because hr_time_start is already true, with_report
     * stays false and the lists are not replaced.
     */
    public run_sdk(){
        StartHRV(false,INIT);
    }
    //----------------------startJNIinterface-----------------------------//

    public void StartHRV(boolean with_report,String username_local){
        // The name is stored even while running, so a mid-run call switches warm-up state and
        // report folder without resetting the buffers; when stopped, it restarts with empty lists.
        this.username_local = username_local;
        if(hr_time_start){//Already started
            return ;
        }
        hr_time_start = true;
        this.with_report = with_report;
        bpmList = new ArrayList<Double>();
        grapList = new ArrayList<Double>();
    }

    public void StopHRV(){
        // With the flag cleared, later get_HRV frames pass stat 0 and skip BPM, trace and
        // readiness handling.
        hr_time_start = false;
        StopHRV(native_ghrv);
    }
    //Check if get ghrv
    public boolean getHRVStatus(int Rotate){
        boolean get_ghrv = ifHRVReady(native_ghrv, Rotate);
        // Fallback readiness: with BPM read every tenth frame, 60 values need at least 600 started
        // frames, plus 100 non-zero traces.
        if(!get_ghrv && bpmList.size()>=60 && grapList.size()>=100){
            get_ghrv = true;
            Log.v("getHRVStatus",""+grapList.size());
        }
        Log.v("getHRVStatus","数据长度"+""+bpmList.size()+"/"+grapList.size());
        if(get_ghrv){
            String jH = getHrvInfo(native_ghrv);
            Log.v("getHRVStatus",jH);
            // Emptied right after a result, so the fallback counts restart from zero.
            bpmList.clear();//清空
            grapList.clear();
            //通过ghrv结果得到的hrv指标
            String rstr = getHrvStress(native_ghrv);
            SendSring(rstr,5);
            if(with_report){
                //Write report
                String DestPath = ReportPath + "/"+username_local;
                // The folder is created before setupReport gets its path, and ReportClose is
                // called after that.
                File DestFile = new File(DestPath);
                Log.e("TEST",DestPath);
                try {
                    createDir(DestFile);
                    setupReport(DestPath);
                    ReportClose(native_ghrv);
                } catch (IOException e) {
                    // On a directory error no report is written, but the info message (3) is
                    // still sent.
                    Log.e("getHRVStatus", "Report directory unavailable: " + DestPath);
                }
            }
            // Sent after the stress string (5) and after any report attempt.
            SendSring(jH,3);
        }
        return get_ghrv;
    }
    //----------------------endJNIinterface------------------------------//

    //Copy model assets and init the native handle; returns 0 on success, -1 on error
    public int init(Context ctx,String ReportPath,int Report,Handler NewMsg,Handler NewHandler){
        // Stored before anything else, so the handlers are set even if the copy or native init
        // fails.
        mHndl = NewMsg;
        mCameraResponeHadler = NewHandler;
        String InitPath;
        try {
            String path = "models";
            // Returns the destination folder; for example, ReportPath "hrv" gives Downloads plus
            // "/hrv", which becomes both the native init path and the report root.
            InitPath = copyDirorfileFromAssetManager(ctx,path,ReportPath);//IO may caused an err
        } catch (IOException e) {
            return -1;
        }
        native_ghrv = InitWithPath(InitPath,Report);
        // A zero handle means native init failed, and ReportPath is then left unchanged.
        if(native_ghrv == 0){
            return -1;//Init err
        }
        this.ReportPath = InitPath;
        return 0;
    }

    public void get_HRV(Bitmap mInputBitm,int Re_Center){
        int faceCoords[];
        boolean IsInit = (username_local.equals(INIT));
        if(hr_time_start == false){
            // The last argument tells the native side whether measurement is running (1) or not
            // (0).
            faceCoords = get_new_data(native_ghrv,mInputBitm,Re_Center,0);
        }else{
            faceCoords = get_new_data(native_ghrv,mInputBitm,Re_Center,1);
        }
        Rect rect_fece = new Rect();
        // A first value of -1 means no face; otherwise the array holds left, top, right and bottom
        // in that order.
        if(faceCoords[0] != -1) {
            rect_fece.left = faceCoords[0];
            rect_fece.top = faceCoords[1];
            rect_fece.right = faceCoords[2];
            rect_fece.bottom = faceCoords[3];
            SendRect(rect_fece,2);//Found face
        }else{
            rect_fece.left = 0;
            rect_fece.top = 0;
            rect_fece.right = 0;
            rect_fece.bottom = 0;
            SendRect(rect_fece,4);//Not found
        }

        if(hr_time_start){//If started, send bpm and trace
            // Wraps at 10, so BPM is polled on every tenth started frame counted across all
            // instances.
            msgCnt += 1;
            msgCnt = msgCnt % 10;
            if(msgCnt == 0){
                double get_bpm = getBPM(native_ghrv);
                // Only positive BPM values are sent and kept.
                if(get_bpm > 0 && !IsInit){//已经开始检测
                    Send(get_bpm,0);
                    bpmList.add(get_bpm);
                }
            }
            double trace = get_trace(native_ghrv);
            if(!IsInit) {
                Send(trace, 1);
            }
            // A zero trace counts as no sample; in warm-up, the first non-zero one ends the run
            // through StopHRV, so a later StartHRV with a real name starts fresh.
            if(trace != 0.0){
                if(IsInit){
                    StopHRV();
                }else{
                    grapList.add(trace);
                }
            }
            if(!IsInit){
                // Readiness is checked after every started frame, always with rotation 0.
                getHRVStatus(0);
            }
        }
    }

    /**
     * Utils
     */
    public static void SendSring(String str,int status){
        // Message.obtain takes a message from the shared pool; mHndl must already be set by init,
        // or this throws NullPointerException.
        Message msg = Message.obtain();
        msg.what = status;
        msg.obj = str;
        mHndl.sendMessage(msg);
    }

    public static void SendRect(Rect rect,int status){
        Message msg = Message.obtain();
        msg.what = status;
        msg.obj = rect;
        mCameraResponeHadler.sendMessage(msg);
    }

    public static void Send(double num,int flag){
        Message msg = Message.obtain();
        msg.what = flag;
        // The double is autoboxed to a Double for the handler.
        msg.obj = num;
        mHndl.sendMessage(msg);
    }

    /**
     * Asset Utils:Can Copy Dir/File and get Path
     */
    public String copyDirorfileFromAssetManager(Context ctx,String ArchSrc, String backupPath)
            throws IOException
    {

        // backupPath must be non-empty, because addLeadingSlash reads its first character.
        String des = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+addLeadingSlash(backupPath);
        File outFile = new File(des);
        createDir(outFile);

        AssetManager am = ctx.getAssets();
        String[] Arch_obj = am.list(ArchSrc);
        String arch_dest_path = "";
        if (Arch_obj == null)
            throw new IOException("Unable to read files from asset manager");

        for (int i =0; i < Arch_obj.length;++i){
            arch_dest_path = addTrailingSlash(ArchSrc) + Arch_obj[i];
            String[] sub_obj = am.list(arch_dest_path);
            if (sub_obj == null)
                throw new IOException("Unable to read single file from asset manager");
            // AssetManager.list returns an empty array for a file, so an entry with no children is
            // copied as a file and any other entry is recursed into with a matching subfolder,
            // e.g. models/a/b.bin lands in des/a/b.bin.
            if (sub_obj.length == 0){
                copyAssetFile(ctx,arch_dest_path,addTrailingSlash(des) + Arch_obj[i]);
            }else {
                copyDirorfileFromAssetManager(ctx,arch_dest_path,addTrailingSlash(backupPath) + Arch_obj[i]);
            }
        }

        return des;
    }

    public void copyAssetFile(Context ctx,String assetFilePath, String destinationFilePath)
            throws IOException {

        InputStream in = ctx.getAssets().open(assetFilePath);
        // The nested finally blocks close the output and then the input even when a read or write
        // throws; an existing destination file is overwritten.
        try {
            OutputStream out = new FileOutputStream(destinationFilePath);
            try {
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }

    }

    public String addTrailingSlash(String str){
        // Reads the last character, so an empty string throws StringIndexOutOfBoundsException;
        // "models" becomes "models/".
        if(str.charAt(str.length()-1) != '/'){
            str+="/";
        }
        return str;
    }

    public String addLeadingSlash(String str){
        // "hrv" becomes "/hrv"; an empty string throws here too.
        if(str.charAt(0) != '/'){
            str = "/" + str;
        }
        return str;
    }
    public void createDir(File dir) throws IOException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IOException("Can't create directory, a file is in the way");
            }
        } else {
            // The mkdirs result is not used; success is judged by isDirectory afterwards, so a
            // directory that already appeared by then still counts.
            dir.mkdirs();
            if (!dir.isDirectory()) {
                throw new IOException("Unable to create directory");
            }
        }
    }
}
