/*
 * Sets up process-wide state as the app's Application subclass. onCreate stores the singleton,
 * then configures logging, the KJDB database with its upgrade hook, the image loaders, LitePal,
 * the networking client, lifecycle callbacks, crash reporting and the time-zone library. Push
 * setup runs only when the "first2" preference holds false. The same object carries shared state
 * (pick counters, a two-decimal formatter, an order map) exposed through getters. getList builds
 * the home-menu rows, setting each row's status from permission checks and hidden-menu checks;
 * both the database upgrade hook and setIndex persist that list.
 */
package com.velrovio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.androidnetworking.AndroidNetworking;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.velrovio.dao.DaoUtil;
import com.velrovio.dao.IndexDao;
import com.velrovio.dao.index;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.IndexMenuModel;
import com.velrovio.model.WareModel;
import com.velrovio.push.PushHelper;
import com.velrovio.util.CommonUtil;
import com.velrovio.util.DebugLog;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.database.DaoConfig;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.utils.KJLoger;
import org.litepal.LitePal;

public class AppContext extends MultiDexApplication {

    /**
     * Assigned only in onCreate, so getInstance returns null for any caller that runs earlier,
     * such as code reached from attachBaseContext or the instance initializer.
     */
    private static AppContext mInstance;

    private static final String TAG = "AndFix";

    /**
     * Plain public counter kept on the singleton; setPicPickCount stores any value, including
     * negatives, without checking it against MAX_SELECT_IMAGE_COUNT.
     */
    public int picPickCount = 0;

    /**
     * Starts at 3 but is public and has a setter, so any caller can change the limit for every
     * later reader of the singleton.
     */
    public int MAX_SELECT_IMAGE_COUNT = 3;//最大选择图片数

    /**
     * 保留两位小数
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    /**
     * 保存所有订单数据
     */
    Map<Integer, WareModel> map = new LinkedHashMap<>();

    {
        // An instance initializer runs when Android constructs the Application, before
        // attachBaseContext and onCreate, so these share keys are registered before any other
        // setup code runs.
        PlatformConfig.setWeixin(KeyValue.WEIXIN_APP_ID, KeyValue.WEIXIN_APP_SECRET);
        // Unlike the other two platforms, Weibo also takes a redirect URL as its third argument.
        PlatformConfig.setSinaWeibo(KeyValue.WEIBO_KEY, KeyValue.WEIBO_APP_SECRET, "http://sns.whalecloud.com");
        PlatformConfig.setQQZone(KeyValue.QQ_APP_ID, KeyValue.QQ_APP_KEY);
    }//友盟分享配置

    /**
     * Returns the field set in onCreate, not the context from FuckCommonUtils; the two accessors
     * can differ if that helper holds some other context.
     */
    public static AppContext getInstance() {
        return mInstance;
    }
    /**
     * Casts whatever FuckCommonUtils.getContext returns, so a context that is not an AppContext
     * causes a ClassCastException here; synchronized locks on the AppContext class.
     */
    public static synchronized AppContext context() {
        return (AppContext) FuckCommonUtils.getContext();
    }

    /**
     * Compares the device API level with the argument: with SDK_INT 28, isMethodsCompat(21) is
     * true and isMethodsCompat(29) is false.
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    /**
     * Android creates the Application reflectively through a public no-argument constructor, so
     * this one must stay; real setup belongs in onCreate.
     */
    public AppContext() {
    }

    /**
     * Returns the current limit, which may have been changed by setMAX_SELECT_IMAGE_COUNT or by a
     * direct write to the public field.
     */
    public int getMAX_SELECT_IMAGE_COUNT() {
        return MAX_SELECT_IMAGE_COUNT;
    }

    public void setMAX_SELECT_IMAGE_COUNT(int MAX_SELECT_IMAGE_COUNT) {
        this.MAX_SELECT_IMAGE_COUNT = MAX_SELECT_IMAGE_COUNT;
    }

    public int getPicPickCount() {
        return picPickCount;
    }

    /**
     * Overwrites the shared counter; nothing resets it, so callers must set it back themselves
     * between uses.
     */
    public void setPicPickCount(int picPickCount) {
        this.picPickCount = picPickCount;
    }

    /**
     * attachBaseContext runs before onCreate, so installing MultiDex here lets classes in
     * secondary dex files load before any library setup below. On API 21 and later the runtime
     * loads every dex natively and MultiDex.install does nothing.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //multidex分包方法 必须最先初始化
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // The framework's Application setup must finish before this class touches shared
        // preferences or other app services.
        super.onCreate();
        // Must be set before updateDb: its upgrade listener calls getList, which reads preferences
        // through AppContext.getInstance().
        mInstance = this;
        // A static KJFrame setting, so it takes effect for every later KJFrame HTTP request in the
        // process.
        HttpConfig.CACHEPATH = "kxb/httpCache";
        mInstance = this;

        KLog.init(false);//kLog打日志
        KJLoger.openDebutLog(false);//关闭框架默认的调试日志
        // Runs the database open and any upgrade synchronously on the main thread during startup;
        // getList then also reads UserCache and UserPermissionUtil.
        updateDb();

        ImageCache();
        // When no value is stored, the default of true skips push setup; only a stored false
        // reaches initUmengSDK here.
        boolean isFirstStart = getSharedPreferences("prefs",MODE_PRIVATE).getBoolean("first2",true);
        DebugLog.out("isFirstStart="+isFirstStart);
        if (!isFirstStart) {
            initUmengSDK();//初始化友盟推送SDK
        }

        // Fresco is set up alongside the Universal Image Loader configured in ImageCache, so image
        // code may rely on either library.
        Fresco.initialize(getApplicationContext());
        LitePal.initialize(this);

        //初始化配置 可以设置全局的参数
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // The builder gets no options, so the client uses OkHttp's default timeouts and no
        // interceptors; global settings would be added on the builder before build().
        OkHttpClient httpClient = builder.build();
        // AndroidNetworking sends its requests through the client passed here, so this call must
        // come after the client is built.
        AndroidNetworking.initialize(getApplicationContext(),httpClient);

        //activity 监控生命周期
        registerActivityLifecycleCallbacks(LifecycleHelp.INSTANCE);

        //接入统计bug日志上报工具
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);

        // Loads the time-zone data for ThreeTenABP; date-time calls from that library need this to
        // have run first.
        AndroidThreeTen.init(this);
    }

    /**
     * Turns on Umeng logging, then starts push through PushHelper; onCreate only calls this when
     * the "first2" flag is false.
     */
    private void initUmengSDK() {
        UMConfigure.setLogEnabled(true);
        // 主进程中在后台线程初始化推送
        if(UMUtils.isMainProgress(this)){
            // In the main process, push setup runs on a new background thread so onCreate returns
            // without waiting for it; any code that needs push ready cannot assume it is done when
            // onCreate ends.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    PushHelper.init(getApplicationContext());
                }
            }).start();
        }else {
            // In other processes PushHelper.init runs on the calling thread, so it blocks until it
            // finishes.
            PushHelper.init(getApplicationContext());
        }


    }

    /**
     * 图片缓存配置
     */
    private void ImageCache() {
        // These defaults (memory plus disk caching) apply to any display call that passes no
        // options of its own.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and at 100 files,
        // whichever limit is reached first; writeDebugLogs turns on the loader's own logging.
        ImageLoaderConfiguration imageLoaderconfiguration = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024)//缓存到文件的最大数据
                .discCacheFileCount(100).writeDebugLogs()
                .build();
        // ImageLoader is a process-wide singleton, and its display calls need this init to have
        // run, which onCreate does before any activity starts.
        ImageLoader.getInstance().init(imageLoaderconfiguration);
    }

    /**
     * Builds a new options object on each call. It shows bg_notload while loading, on failure and
     * for an empty URI, and caches in memory only, since no disk caching is set here.
     */
    public DisplayImageOptions getOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_notload)
                .showImageOnFail(R.drawable.bg_notload)
                .showImageForEmptyUri(R.drawable.bg_notload)
                .showImageOnFail(R.drawable.bg_notload)
                .cacheInMemory(true)
                .build();
        return options;
    }

    /**
     * Like getOptions but with no loading placeholder and with ImageScaleType.EXACTLY, so the
     * loader decodes images to exactly the target view size.
     */
    public DisplayImageOptions getOptions2() {
        DisplayImageOptions options2 = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.bg_notload)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.bg_notload)
                .showImageOnFail(R.drawable.bg_notload)
                .cacheInMemory(true)
                .build();
        return options2;
    }

    /**
     * Returns the live LinkedHashMap, not a copy, so changes made by any caller are seen by every
     * other caller, and iteration follows insertion order.
     */
    public Map<Integer, WareModel> getCommodityMap() {
        return map;
    }

    /**
     * Opens the KJDB database at a fixed version; when the stored version differs, the listener
     * rebuilds the home-menu table.
     */
    private void updateDb() {
        // 检查数据库更新
        DaoConfig config = new DaoConfig();
        // The value passed to KJDB.create as the new version; onUpgrade gets this number as
        // newVersion, along with the version stored on the device as oldVersion.
        config.setDbVersion(37);

        // Uses the default database name from DaoConfig, so this code and any other code built on
        // a default DaoConfig name the same database file.
        KJDB.create(getApplicationContext(), config.getDbName(), true,
                config.getDbVersion(), new KJDB.DbUpdateListener() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        // 升级时重建首页菜单表
                        DaoUtil util = new DaoUtil(db);
                        // Calls deleteByWhere on the index table through the upgrade's own
                        // SQLiteDatabase handle, then refills it with rows rebuilt from the
                        // current user and permissions.
                        util.deleteByWhere(index.class, "");
                        // getList runs inside the upgrade callback, so it depends on UserCache and
                        // preferences being readable at startup.
                        List<index> list = getList();
                        util.save(list);
                    }
                });
    }

    /**
     * Rebuilds the menu rows in the same way as the upgrade hook, but stores them through the
     * IndexDao singleton with the application context, not a raw SQLiteDatabase.
     */
    public void setIndex() {
        List<index> list = getList();
        IndexDao.getInstance().create(getApplicationContext(), list);
    }

    /**
     * Builds one index row per entry from CommonUtil.getIndexMenus, in that order. Most named
     * entries use a two-step rule: status 1 if the user lacks that entry's permission code,
     * otherwise status 1 if hasNoShowMenu for the code is true, else 0. Example: holding "153"
     * with hasNoShowMenu("153") false gives 0, while lacking "153" gives 1 without asking
     * hasNoShowMenu. Names matching no branch keep whatever status the index constructor sets.
     */
    private List<index> getList() {
        List<index> list = new ArrayList<>();
        //首页首页隐藏选项
        String tag = "";
        List<IndexMenuModel> mm = CommonUtil.getIndexMenus();
        // Reads the comma-separated "userChooseMenu" preference through the singleton, which is
        // why mInstance must be set before this can run.
        tag=PreferenceUtil.readString(AppContext.getInstance(), "userChooseMenu");
        // Only the array's length is read below; the per-menu hidden check asks UserPermissionUtil
        // and does not look at these entries.
        String[] st=tag.split(",");
        for (int i = 0; i < mm.size(); i++) {
            index index1 = new index();
            // The drawable id comes straight from the menu model, so the row's icon follows
            // CommonUtil's list and not this method.
            index1.setDrawable(mm.get(i).picId);
            // This entry is gated on role, not a permission code: any role id other than "1001"
            // gives status 1, and role "1001" falls through to hasNoShowMenu("guide").
            if (mm.get(i).name.equals("\u65b0\u624b\u5165\u95e8")) {
                if (!UserCache.getInstance(this).getRoleId().equals("1001")) {
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("guide");//是否在自定义权限中，user
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }

            }
            // First of the permission-gated entries; this and each later one follow the two-step
            // rule with its own code, here "153".
            if (mm.get(i).name.equals("\u8003\u52e4\u6253\u5361")) {
                if (!UserPermissionUtil.getInstance().hasPermission("153")) {//153代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("153");//试试查询153是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }

            }
            // Same two-step rule with permission code "149".
            if (mm.get(i).name.equals("\u901a\u77e5\u516c\u544a")) {
                if (!UserPermissionUtil.getInstance().hasPermission("149")) {//149代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("149");//试试查询149是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "151".
            if (mm.get(i).name.equals("\u5de5\u4f5c\u4efb\u52a1")) {
                if (!UserPermissionUtil.getInstance().hasPermission("151")) {//151代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("151");//试试查询151是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "150".
            if (mm.get(i).name.equals("\u65e5\u5fd7\u5206\u4eab")) {
                if (!UserPermissionUtil.getInstance().hasPermission("150")) {//150代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("150");//试试查询150是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "152".
            if (mm.get(i).name.equals("\u7533\u8bf7\u5ba1\u6279")) {
                if (!UserPermissionUtil.getInstance().hasPermission("152")) {//152代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("152");//试试查询152是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Has no hasPermission gate: every user reaches the hidden-menu check, which uses the
            // key "link_man" instead of a numeric code.
            if (mm.get(i).name.equals("\u901a\u8baf\u5f55")) {
                if (st.length > 0) {
                    boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("link_man");//是否在自定义权限中
                    if (c) {
                        index1.setStatus(1);
                    } else {
                        index1.setStatus(0);
                    }
                } else {
                    index1.setStatus(0);
                }
            }
            // Same two-step rule with permission code "112".
            if (mm.get(i).name.equals("\u5ba2\u6237\u4fe1\u606f")) {
                if (!UserPermissionUtil.getInstance().hasPermission("112")) {//112代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("112");//试试查询112是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }

            }
            // Same two-step rule with permission code "113".
            if (mm.get(i).name.equals("\u5ba2\u6237\u62dc\u8bbf")) {
                if (!UserPermissionUtil.getInstance().hasPermission("113")) {//113代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("113");//试试113是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "125".
            if (mm.get(i).name.equals("\u4e1a\u52a1\u6284\u5355")) {
                if (!UserPermissionUtil.getInstance().hasPermission("125")) {//125代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("125");//试试125是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "126".
            if (mm.get(i).name.equals("\u8ba2\u5355\u7ba1\u7406")) {
                if (!UserPermissionUtil.getInstance().hasPermission("126")) {//126代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("126");//试试126是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "127".
            if (mm.get(i).name.equals("\u9500\u552e\u9000\u5355")) {
                if (!UserPermissionUtil.getInstance().hasPermission("127")) {//127代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("127");//试试127是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "189".
            if (mm.get(i).name.equals("\u5546\u54c1\u4fe1\u606f")) {
                if (!UserPermissionUtil.getInstance().hasPermission("189")) {//189代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("189");//试试189是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "114".
            if (mm.get(i).name.equals("\u5ba2\u6237\u5e93\u5b58")) {
                if (!UserPermissionUtil.getInstance().hasPermission("114")) {//114代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("114");//试试114是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "213".
            if (mm.get(i).name.equals("\u5ba2\u6237\u5730\u56fe")) {
                if (!UserPermissionUtil.getInstance().hasPermission("213")) {//213代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("213");//试试213是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "129".
            if (mm.get(i).name.equals("\u6536\u6b3e\u767b\u8bb0")) {
                if (!UserPermissionUtil.getInstance().hasPermission("129")) {//129代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("129");//试试129是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "130".
            if (mm.get(i).name.equals("\u7edf\u8ba1\u62a5\u8868")) {
                if (!UserPermissionUtil.getInstance().hasPermission("130")) {//130代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("130");//试试130是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "128".
            if (mm.get(i).name.equals("\u5e93\u5b58\u67e5\u8be2")) {
                if (!UserPermissionUtil.getInstance().hasPermission("128")) {//128代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("128");//试试128是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "178".
            if (mm.get(i).name.equals("\u8c03\u62e8\u5355")) {
                if (!UserPermissionUtil.getInstance().hasPermission("178")) {//178代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("178");//试试178是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }

            }
            // Same two-step rule with permission code "179".
            if (mm.get(i).name.equals("\u5e93\u5b58\u76d8\u70b9")) {
                if (!UserPermissionUtil.getInstance().hasPermission("179")) {//179代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("179");//试试179是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "180".
            if (mm.get(i).name.equals("\u5546\u54c1\u5165\u5e93")) {
                if (!UserPermissionUtil.getInstance().hasPermission("180")) {//180代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("180");//试试180是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "211".
            if (mm.get(i).name.equals("\u5546\u54c1\u51fa\u5e93")) {
                if (!UserPermissionUtil.getInstance().hasPermission("211")) {//211代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("211");//试试211是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }
            // Same two-step rule with permission code "210".
            if (mm.get(i).name.equals("\u4ed8\u6b3e\u5355")) {
                if (!UserPermissionUtil.getInstance().hasPermission("210")) {//210代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("210");//试试210是否有……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }
            }

            // Code "98-01" contains a dash, which shows that permission codes are passed and
            // matched as strings, not numbers.
            if (mm.get(i).name.equals("\u6211\u7684\u5546\u94fa")) {
                if (!UserPermissionUtil.getInstance().hasPermission("98-01")) {//98-01代表权限
                    index1.setStatus(1);
                } else {
                    if (st.length > 0) {
                        boolean c = UserPermissionUtil.getInstance().hasNoShowMenu("98-01");//试试查询98-01是否在自定义权限中……
                        if (c) {
                            index1.setStatus(1);
                        } else {
                            index1.setStatus(0);
                        }
                    } else {
                        index1.setStatus(0);
                    }
                }

            }

            // The stored name is the menu model's raw name, and a later change to a name in
            // CommonUtil's list changes which branch above matches it.
            index1.setName(mm.get(i).name);
            // Each row is stamped with the current user's id from UserCache, so rows built for
            // different users can be told apart in the table.
            index1.setUserid(UserCache.getInstance(this).getUserId());
            // Position is the loop index, so the saved order matches CommonUtil.getIndexMenus: the
            // first model gets 0, the second 1, and so on.
            index1.setPosition(i);
            list.add(index1);
        }

        // An empty menu list from CommonUtil gives an empty result, and the upgrade hook then
        // saves no rows.
        return list;
    }

    private void upgradeFiled() {


    }


}
