/*
 * Lets the user pick a video found on storage and copies it into the platform's file root as the
 * configured video. loadInitdata clears the shared list and scans /mnt through ThreadUtils.run,
 * sending each match to the handler as a SEARCH_SHOW message; SEARCH_END then enables the list
 * again. Tapping an item asks for confirmation and then, through ThreadUtils.run, deletes the
 * videos already in the file root and copies the chosen one. The copy reports start, progress, end
 * or error through the same handler, which on success saves the new path and names to preferences,
 * posts a SelectVideoEvent and returns to CallAndTicketSettingFragment.
 */
package elnolin.rest.queue.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.elnolin.listener.IDialogConfirmCallBack;
import com.elnolin.utils.IOUtils;
import com.elnolin.utils.SleepUtils;
import com.elnolin.utils.ThreadUtils;
import com.elnolin.vo.NameItemVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import elnolin.rest.queue.R;
import elnolin.rest.queue.adapter.SelectVideoAdapter;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.event.SelectVideoEvent;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.DialogUtils;
import elnolin.widget.utils.ViewUtil;

/**
 * 描述：视频选择类
 */

public class SelectVideoFragment extends AbstractCenterMainBigFragment {


    @InjectView(R.id.tip)
    TextView mtipTxt;
    @InjectView(R.id.list_view)
    ListView listView;
    /**
     * Message codes that the scanning and copying code sends to the handler created in
     * onCreateView.
     */
    private static int SEARCH_SHOW = 1;
    private static int SEARCH_END = 2;
    private static int FILE_UPLOAD_START=3;
    private static int FILE_UPLOADING=4;
    private static int FILE_UPLOAD_END=5;
    private static int FILE_UPLOAD_ERR=6;
    /**
     * Files of 500 * 1024 * 1024 = 524,288,000 bytes or more are not treated as videos, so they
     * are neither listed nor deleted.
     */
    private static long FILEMAXSIZE=500*1024*1024;

    ProgressDialog xh_pDialog;
    /**
     * Size of the file being copied and the bytes copied so far; uploadFile writes them and the
     * handler reads them to compute the percentage.
     */
    private static  long fileSize;
    private static long downLoadFileSize;

    private QueueApplication queueApplication = QueueApplication.getInstance();

    private Context context;

    private SelectVideoAdapter adapter;

    /**
     * Static, so every instance of this fragment shares the list the scan fills; item ids are
     * absolute paths, which the SEARCH_SHOW branch uses to skip duplicates.
     */
    private static List<NameItemVO> datas = new ArrayList<NameItemVO>();

    /**
     * Suffixes matched by isFileVideo, either as written here or fully upper-cased.
     */
    private String[] videoTypes=new String[]{".mp4",".avi",".mov",".3gp",".wma",".wmv",".mpg"};

    /**
     * Starting folder of the recursive scan in getSDcardFile.
     */
    private File sdcardFile=new File("/mnt");

    /**
     * Destination folder for the copy, set from the platform's file root in onCreateView; the scan
     * also skips any folder with the same name.
     */
    private File videoFile;

    /**
     * uploadFile sets these only after the whole file is copied and clears them on IOException;
     * the FILE_UPLOAD_END branch saves them only when path and name are not blank.
     */
    private String videoFilePath=null;

    private String videoFileName=null;

    private String videoShowFileName =null;

    private Handler handler = null;

    public static SelectVideoFragment getInstance() {
        SelectVideoFragment frag = new SelectVideoFragment();
        frag.init();
        return frag;
    }

    private void init(){
        super.initFragment(R.layout.select_video_file_view);
    }

    public void reloadInit() {
        loadInitdata();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        context = v.getContext();
        videoFile=queueApplication.getPlatform().getFileRoot();
        // A Handler built with no arguments uses the looper of the thread running onCreateView, so
        // the view updates below run there while the scan and the copy only send messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (SEARCH_SHOW == msg.what) {
                    NameItemVO item = (NameItemVO) msg.obj;
                    // Items are matched by id, the absolute path, so a file reported twice is
                    // added only once.
                    for (NameItemVO d : datas) {
                        if (item.getId().equals(d.getId())) {
                            item = null;
                            break;
                        }
                    }
                    if (item != null) {
                        datas.add(item);
                    }
                    // Runs even for a duplicate; because reloadView also disables the list, the
                    // list cannot be tapped until SEARCH_END.
                    reloadView();
                }else if(SEARCH_END==msg.what){
                    listView.setEnabled(true);
                    mtipTxt.setText(R.string.tip_queue_call_video_load_finish);
                }else if(FILE_UPLOAD_START==msg.what){
                    createDialog();
                }
                else if(FILE_UPLOADING==msg.what){
                    // Percentage of bytes copied; for example 2,560,000 of 10,240,000 bytes gives
                    // 2,560,000 * 100 / 10,240,000 = 25, and the 100L keeps the product in long
                    // arithmetic.
                    xh_pDialog.setProgress((int)(downLoadFileSize*100L/fileSize));
                }else if(FILE_UPLOAD_END==msg.what){
                    xh_pDialog.cancel();
                    // The SelectVideoEvent is addressed by CallAndTicketSettingFragment's simple
                    // name, the same fragment the view then returns to.
                    if(StringUtils.isNotBlank(videoFilePath)&&StringUtils.isNotBlank(videoFileName)) {
                        queueApplication.getPlatform().writePreferences("videoPath",videoFilePath);
                        queueApplication.getPlatform().writePreferences("videoName",videoFileName);
                        queueApplication.getPlatform().writePreferences("videoShowName", videoShowFileName);
                        getEventBus().post(new SelectVideoEvent(CallAndTicketSettingFragment.class.getSimpleName(),  videoShowFileName,videoFilePath));
                        ViewUtil.goExitsFragment(R.id.main_right, "other", CallAndTicketSettingFragment.class.getSimpleName());
                        DialogUtils.showInfo(context, R.string.tip_video_save_success);

                    }
                }else if(FILE_UPLOAD_ERR==msg.what){
                    // the dialog is only created once copying has started
                    if (xh_pDialog != null) {
                        xh_pDialog.cancel();
                    }
                    DialogUtils.showInfo(context, R.string.tip_video_save_faild);
                }
                super.handleMessage(msg);
            }
        };
        return v;
    }

    /**
     * 重新显示视频文件
     */
    private void reloadView() {
        // Builds the adapter on the first call and reuses it afterwards, handing it the current
        // list each time.
        if (adapter == null) {
            adapter = new SelectVideoAdapter(context, datas);
            listView.setAdapter(adapter);
        } else {
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
        }
        // The list stays disabled while results arrive; only the SEARCH_END branch enables it
        // again.
        listView.setEnabled(false);
    }


    @Override
    protected void loadInitdata() {
        mtipTxt.setText(R.string.tip_queue_call_video_loading);
        // Clearing first lets a re-search rebuild the list from nothing, and the empty list is
        // shown at once.
        datas.clear();
        reloadView();
        ThreadUtils.run(new Runnable() {
            @Override
            public void run() {
                getSDcardFile(sdcardFile);
                // This is sent after the whole tree has been walked, so the finish tip appears
                // only after every SEARCH_SHOW message queued before it has been handled.
                handler.sendEmptyMessage(SEARCH_END);
            }

        });
    }

    @OnClick(R.id.btn_cancel)
    public void doCancel() {
        ViewUtil.goExitsFragment(R.id.main_right, "other", CallAndTicketSettingFragment.class.getSimpleName());
    }

    @OnClick(R.id.btn_re_search)
    public void doReSearch() {
        loadInitdata();
    }

    @Override
    protected void initEvent(View view) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Items come from the adapter as NameItemVO values whose id is the source file's
                // absolute path.
                final NameItemVO fileNameItemVO = (NameItemVO) adapterView.getItemAtPosition(i);
                DialogUtils.showOpInfo(context, String.format(getString(R.string.valid_this_video_save), fileNameItemVO.getName()), new IDialogConfirmCallBack() {
                    @Override
                    public void dialogCallBack(String eventType, Object... objs) {
                        // Old videos are deleted before the copy starts, so deleteAllFile cannot
                        // remove the newly copied file.
                        ThreadUtils.run(new Runnable() {
                            @Override
                            public void run() {
                                deleteAllFile();
                                uploadFile(fileNameItemVO);

                            }
                        });

                    }
                });

            }
        });

    }

    /**
     * Removes each plain file in the destination folder that isFileVideo accepts and leaves
     * subfolders and other files alone; listFiles returns null when the folder is missing or not a
     * directory, and then nothing happens.
     */
    private void deleteAllFile(){
        File[] files = videoFile.listFiles();
        if (files == null) {
            return;
        }
        for(File f :files ){
            if(!f.isDirectory()){
                if(isFileVideo(f)){
                    f.delete();
                }

            }
        }
    }
    @Override
    protected String getKindType() {
        return "other";
    }

    @Override
    protected int getViewId() {
        return R.id.main_right;
    }


    /**
     * Walks groupPath depth first. It enters each non-empty directory unless the name is cache in
     * any letter case or matches the destination folder's name. Any other entry that isFileVideo
     * accepts is posted as a SEARCH_SHOW item, with its absolute path as id and its file name as
     * name, followed by a 100 ms pause.
     */
    public void getSDcardFile(File groupPath){
            for (int i=0;i<groupPath.listFiles().length;i++){
                File file=groupPath.listFiles()[i];
                if (file.isDirectory()&&file.listFiles()!=null&&file.listFiles().length>0){
                    if(!"cache".equals(file.getName().toLowerCase())&&!file.getName().equals(videoFile.getName())) {
                        getSDcardFile(file);
                    }
                }else if(isFileVideo(file)){
                    NameItemVO fileNameItemVO = new NameItemVO();
                    fileNameItemVO.setId(file.getAbsolutePath());
                    fileNameItemVO.setName(file.getName());
                    handler.obtainMessage(SEARCH_SHOW, fileNameItemVO).sendToTarget();
                    SleepUtils.sleep(100);
                    Log.i("FileName",file.getName()+"路径为："+file.getAbsolutePath());

                }
            }
        }

    /**
     * True when the path ends with one of videoTypes, in the listed lower case or all upper case,
     * and the file is under FILEMAXSIZE; for example a 10 MB clip.MP4 matches, clip.Mp4 does not,
     * and neither does a 600 MB clip.mp4.
     */
    private boolean isFileVideo(File file){
        boolean boo=false;
        for(int i=0;i<videoTypes.length;i++) {
            if (file.toString().endsWith(videoTypes[i])||file.toString().endsWith(videoTypes[i].toUpperCase())) {
                if(file.length()<FILEMAXSIZE){
                    boo=true;
                    break;
                }
            }
        }
        return boo;
    }

    /**
     * Copies the chosen file into videoFile under a new name built from the base name, the current
     * time in milliseconds and the original extension, so clip.mp4 becomes clip, then the
     * millisecond count, then .mp4; mkdir creates only the last folder level.
     */
    private void uploadFile(NameItemVO itemVO){

        File file1 = new File(itemVO.getId());

        if(!videoFile.exists()){
            videoFile.mkdir();
        }


        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            // Splitting at the last dot keeps names with several dots intact; for example a.b.mp4
            // gives the base a.b and the extension .mp4.
            String FILE_NAME=file1.getName().substring(0, file1.getName().lastIndexOf("."));
                    String newFileName =FILE_NAME+System.currentTimeMillis()+file1.getName().substring(file1.getName().lastIndexOf("."));
            Log.e("cy", "newFileName = " + newFileName);
            String newFilePath =videoFile.getAbsolutePath()+ File.separator + newFileName;


            input = new FileInputStream(file1);
            fileSize = file1.length();
            output = new FileOutputStream( newFilePath );
            byte[] b = new byte[5 * 1024];
            int len;
            downLoadFileSize =0;
            // The start message makes the handler create the progress dialog; since it is queued
            // first, the handler processes it before any progress message.
            handler.sendEmptyMessage(FILE_UPLOAD_START);
            SleepUtils.sleep(1000);
            // Copies in 5 KB blocks and posts one progress message per block.
            while ( ( len = input.read( b ) ) != -1 ) {
                output.write( b, 0, len );
                downLoadFileSize += len;
                handler.sendEmptyMessage(FILE_UPLOADING);
            }
            // The result fields are set before FILE_UPLOAD_END is sent, so the handler sees them
            // when it saves the preferences.
            videoFilePath=newFilePath;
            videoFileName=newFileName;
            videoShowFileName=file1.getName();
            output.flush();
            output.close();
            input.close();
            handler.sendEmptyMessage(FILE_UPLOAD_END);
        } catch (IOException e) {
            videoFilePath=null;
            videoFileName=null;
            videoShowFileName = null;
            handler.sendEmptyMessage(FILE_UPLOAD_ERR);
            e.printStackTrace();
        } finally {
            IOUtils.close(output);
            IOUtils.close(input);
        }
    }


    /**
     * Builds a horizontal progress dialog that cannot be cancelled and is scaled 0 to 100;
     * FILE_UPLOADING messages update it, and FILE_UPLOAD_END or FILE_UPLOAD_ERR cancel it.
     */
    private void createDialog() {
        xh_pDialog = new ProgressDialog(getActivity());
        xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        xh_pDialog.setTitle(R.string.dialog_title_name);
        xh_pDialog.setMax(100);
        xh_pDialog.setMessage(context.getString(R.string.dialog_message_uploading));
        xh_pDialog.setIcon(R.drawable.ico_about);
        xh_pDialog.setIndeterminate(false);
        xh_pDialog.setProgress(100);
        xh_pDialog.setCancelable(false);
        xh_pDialog.show();
    }

}
