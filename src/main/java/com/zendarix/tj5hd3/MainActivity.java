/*
 * Main screen: plays a bundled raw video named "h" plus a number in a VideoView, shows a banner ad
 * and an interstitial, and offers buttons to switch clips, open the full-screen player, share the
 * store link or open the developer page. On creation, if ConnectionDetector reports a connection,
 * an AsyncTask sends the package name to the update endpoint through JSONParser. If the reply
 * succeeds with a link other than "0", the task starts actweb with that link. videoName tracks the
 * current clip and is handed to act_full as the "vname" extra. vcount counts clip changes since an
 * interstitial was last shown and decides when a fresh ad is requested.
 */
package com.zendarix.tj5hd3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private VideoView vplayer ;
    private String videoName = "h1";
    private InterstitialAd interstitial;
    private  AdRequest adRequestfull;
    /**
     * Incremented on every btn_playv press and reset to 0 whenever an interstitial is shown; once
     * it exceeds 2 with no ad ready, btn_playv may request a new ad.
     */
    private int vcount = 0 ;
    // For check for App Updates
    private String appname = "com.zendarix.tj5hd3";
    private String websiteroot = "http://apps-server.example";
    /**
     * "0" stands for "no update link"; a successful check overwrites it with the server's
     * "newlink", and onPostExecute opens actweb only when the value differs from "0".
     */
    private String newlink = "0";
    /**
     * Built during field initialization from websiteroot, which is declared above it and so is
     * already set.
     */
    private String check_ver_URL = websiteroot + "/apps/getifupdateapps.php";
    private JSONParser jsonParser = new JSONParser();
    ConnectionDetector cd;
    // flag for Internet connection status
    Boolean isInternetPresent = false;
    private check_app_updates_Task updatesTask;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installs the secondary dex files before super.onCreate and any other setup here.
        MultiDex.install(this.getBaseContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Check For Internet
        cd = new ConnectionDetector(getApplicationContext());
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // Without a connection no task is created and updatesTask stays null, which is the case
        // onDestroy checks for.
        if (isInternetPresent){
            // Check For App Updates
            updatesTask = new check_app_updates_Task(appname);
            updatesTask.execute();
        }


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // prepare full screen ad

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_unit_idfull));
        adRequestfull = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestfull);



        vplayer= findViewById(R.id.vplayer);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(vplayer);
        vplayer.setMediaController(mediaController);


        Random r = new Random();
        // nextInt(11) yields 0 to 10, so res is 1 to 11: a draw of 0 picks "h1" and a draw of 10
        // picks "h11"; "h12" can only be reached through a button.
        int res =  r.nextInt(11) + 1 ;
        videoName = "h" + res;
        // play changable  local video
        int resID=getResources().getIdentifier("h"+res, "raw", getPackageName());
        String path = "android.resource://" + getPackageName()+ "/" +  resID;
        vplayer.setVideoURI(Uri.parse(path));
        vplayer.start();
        vplayer.canSeekForward();

    }

    @Override
    protected void onDestroy() {
        // A check still running is cancelled and its dialog closed with this activity; a new one
        // (after a rotation, say) starts its own check.
        if (updatesTask != null) {
            updatesTask.cancel(true);
            updatesTask.mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Resolves act_full by its fully qualified class name and passes the current videoName as
     * "vname"; if the class cannot be found, the exception is only printed and no screen opens.
     */
    public void makefullscreen(View view) {
        try {

            Class class_frm = Class.forName("com.zendarix.tj5hd3.act_full");
            Intent intent1 = new Intent(MainActivity.this, class_frm);
           intent1.putExtra("vname", videoName);

            startActivity(intent1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the pressed button id p1 to p12 to a clip number; any other id keeps the default "1".
     * Then exactly one of three branches runs. If an ad is ready, it is shown and the clip starts.
     * If no ad is ready and this is the third or later press since the last ad, a listener takes
     * over playback. Otherwise the clip starts at once. Trace: with no ad loaded, presses one and
     * two play directly (vcount 1, 2); press three (vcount 3) takes the listener branch.
     */
    public void btn_playv(View view) {
        vcount ++;
        String vn = "1";
        switch (view.getId()) {
            case R.id.p1:
                vn = "1";
                break;
            case R.id.p2:
                vn = "2";
                break;
            case R.id.p4:
                vn = "4";
                break;
            case R.id.p3:
                vn = "3";
                break;
            case R.id.p5:
                vn = "5";
                break;
            case R.id.p6:
                vn = "6";
                break;
            case R.id.p7:
                vn = "7";
                break;
            case R.id.p8:
                vn = "8";
                break;
            case R.id.p9:
                vn = "9";
                break;
            case R.id.p10:
                vn = "10";
                break;
            case R.id.p11:
                vn = "11";
                break;
            case R.id.p12:
                vn = "12";
                break;

        }
        // play changable local video
        int resID=getResources().getIdentifier("h"+vn, "raw", getPackageName());
        String path = "android.resource://" + getPackageName()+ "/" +  resID;
        vplayer.setVideoURI(Uri.parse(path));
        // Updated before the ad logic so makefullscreen passes the newly chosen clip even while an
        // ad is showing.
        videoName = "h" + vn ;
        if (interstitial.isLoaded()) {
            interstitial.show();
            // The clip starts right away and plays behind the ad.
            vcount = 0;
            vplayer.start();
        }
        else if (vcount > 2) {

            // A request still loading is kept rather than replaced.
            if (!interstitial.isLoading()) {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getString(R.string.ad_unit_idfull));
                adRequestfull = new AdRequest.Builder().build();
                interstitial.loadAd(adRequestfull);
            }

            Toast.makeText(getBaseContext() , "الدعايات لا تمثلنا لكن النقر عليها" +
                    " مصدرنا للدخل من اجل التطوير يرجى الانتظار"
                   , Toast.LENGTH_LONG).show();
            // The listener goes on whichever interstitial is current, new or still loading. In
            // this branch the clip does not start directly. It waits for the ad: a load shows the
            // ad and resets vcount, and a failure or a close starts playback.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitial.show();
                    vcount = 0;
                }



                @Override
        public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                vplayer.start();
            }

        @Override
        public void onAdClosed() {
                 vplayer.start();
         }
    });

             }
        else {
            vplayer.start();
        }
        vplayer.canSeekForward();
        // Restarting on completion makes the selected clip loop until another one is chosen.
        vplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vplayer.start();
            }
        });
    }

    public void moreapps(View view) {
        openwebsite("https://play.google.com/store/apps/developer?id=sample-developer");
    }

    public void openwebsite(String wsite) {
        Uri uri = Uri.parse(wsite);
        // ACTION_VIEW with a web URI lets the system choose which app opens the page.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void shareIt(View view) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the store details link built from this app's own package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }



    // To check for New Updates and if find alert user
    private class check_app_updates_Task extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set by the constructor.
         */
        private String myappname;
        private String error;
        /**
         * Created in onPreExecute; onPostExecute and MainActivity.onDestroy both dismiss it.
         */
        private ProgressDialog mProgressDialog;
        private JSONObject jsonObjectResult = null;

        /**
         * The argument is kept in myappname; the request itself sends the outer appname field.
         */
        private check_app_updates_Task(String myappname) {
            this.myappname = myappname;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last two flags make the dialog determinate and not cancelable; only
            // onPostExecute or onDestroy dismisses it.
            mProgressDialog = ProgressDialog.show(MainActivity.this,
                    "انتظر البيانات...", "loading...", false, false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            // The request carries one pair, "appname", holding the outer class's package-name
            // field.
            params2.add(new BasicNameValuePair("appname", appname ));
            jsonObjectResult = jsonParser.makeHttpRequest(check_ver_URL, params2);
            // If didnt connect to website
            if (jsonObjectResult == null) {
                error = "مشكلة في الاتصال";
                return false;
            }else {
                try {
                    // The expected reply has an integer "success". A value of 1 means "newlink" is
                    // present; anything else means "message" carries the reason. A missing key
                    // makes the getter throw.
                    int success = jsonObjectResult.getInt("success");
                    if (success == 1) {
                        // Get New Link
                        newlink = jsonObjectResult.getString("newlink");
                        return true;
                    } else {
                        error = jsonObjectResult.getString("message");
                        return false;
                    }
                } catch (Exception e1) {
                    // Any exception, such as a missing key, yields false without setting error.
                    return false;
                }

            }

        }// End Do in Background

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            // The dialog closes before navigation is considered, whatever the result.
            mProgressDialog.dismiss();


            // Both conditions must hold. For example, a reply of {"success":1,"newlink":"0"}
            // returns true but leaves newlink at "0", so nothing opens.
            if (success && !"0".equals(newlink)) {

                Intent mIntent = new Intent(MainActivity.this, actweb.class);
                mIntent.putExtra("newlink", newlink);
                startActivity(mIntent);
            }

        } // End On Post Execute
    }// End Check For App Update Task

} // End Main Activity
