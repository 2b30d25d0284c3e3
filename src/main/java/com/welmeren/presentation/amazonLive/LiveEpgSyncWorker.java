/*
 * WorkManager job that fetches channel and programme-guide data from the repositories and writes
 * it into the Android TV provider for one TV input. scheduleSync and scheduleQuickSync enqueue the
 * worker with an input id and a sync period. doWork then builds the channel list, stores it
 * through TvContractUtils and reads the stored channels back; for each channel it builds programs
 * and diffs them against the rows already stored. buildChannelsToSync fills the shared fields
 * homeUiModel, entitlementNames, tilesByChannelId and allowedChannelIds, and getProgramsForChannel
 * reads them later, so it must run first. Progress and errors go out as local broadcasts.
 */
package com.welmeren.presentation.amazonLive;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.Resources;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.realstories.android.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.EndpointDataSource;
import com.welmeren.common.data.datasources.SharedPrefDataSource;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.repositories.PurchaseRepository;
import com.welmeren.common.data.repositories.SectionsRepository;
import com.welmeren.common.data.repositories.StartUpRepository;
import com.welmeren.common.di.SSViewModelFactory;
import com.welmeren.common.di.component.SSActivityComponent;
import com.welmeren.common.presentation.models.HomeUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.utils.ResourceProvider;
import com.welmeren.presentation.amazonLive.companionlibrary.model.Channel;
import com.welmeren.presentation.amazonLive.companionlibrary.model.InternalProviderData;
import com.welmeren.presentation.amazonLive.companionlibrary.model.Program;
import com.welmeren.presentation.amazonLive.companionlibrary.utils.TvContractUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LiveEpgSyncWorker extends Worker implements SSViewModelFactory.Injectable {
    private final static String TAG = "LiveEpgSyncWorker";
    /**
     * These six fields are set in the constructor by DaggerEpgSyncServiceComponent through the
     * members injector. They are package-private so that injector can assign them.
     */
    SectionsRepository sectionsRepository;
    PurchaseRepository purchaseRepository;
    EndpointDataSource endpointDataSource;
    SharedPrefDataSource sharedPrefDataSource;
    ResourceProvider resourceProvider;
    StartUpRepository startUpRepository;

    /**
     * Every broadcast uses this action and carries a "sync_status" extra of sync_started,
     * sync_scanned, sync_finished or sync_error. The extra keys are prefixed with this class's
     * package name.
     */
    public static final String ACTION_SYNC_STATUS_CHANGED =
            LiveEpgSyncWorker.class.getPackage().getName() + ".ACTION_SYNC_STATUS_CHANGED";

    public static final String EXTRA_INPUT_ID =
            LiveEpgSyncWorker.class.getPackage().getName() + ".bundle_key_input_id";

    public static final String EXTRA_CHANNELS_SCANNED =
            LiveEpgSyncWorker.class.getPackage().getName() + ".bundle_key_channels_scanned";

    public static final String EXTRA_CHANNEL_COUNT =
            LiveEpgSyncWorker.class.getPackage().getName() + ".bundle_key_channel_count";

    public static final String EXTRA_SCANNED_CHANNEL_DISPLAY_NAME =
            LiveEpgSyncWorker.class.getPackage().getName()
                    + ".bundle_key_scanned_channel_display_name";

    public static final String EXTRA_SCANNED_CHANNEL_DISPLAY_NUMBER =
            LiveEpgSyncWorker.class.getPackage().getName()
                    + ".bundle_key_scanned_channel_display_number";

    /**
     * The error reason codes sent are these: 2 when the input id is missing, 1 when the work is
     * stopped and 4 when no channels are stored, all from doWork; 3 when a channel has no programs
     * and 5 when a batch write fails, both from syncPrograms.
     */
    public static final String EXTRA_ERROR_REASON =
            LiveEpgSyncWorker.class.getPackage().getName() + ".bundle_key_error_reason";

    public static final String PREFERENCE_EPG_SYNC =
            LiveEpgSyncWorker.class.getPackage().getName() + ".preference_epg_sync";

    /**
     * The periodic repeat interval of 12 hours, which is above WorkManager's 15-minute minimum for
     * periodic work.
     */
    private static final long HALF_DAY_INTERVAL = TimeUnit.HOURS.toMillis(12);

    /**
     * These are the sync windows passed in the input data. doWork and buildChannelsToSync fall
     * back to DAILY_PERIOD when the key is absent.
     */
    private static final long DAILY_PERIOD = TimeUnit.DAYS.toMillis(1);
    private static final long WEEKLY_PERIOD = TimeUnit.DAYS.toMillis(7);
    private final Context context;
    private final WorkerParameters workerParams;

    /**
     * Set from the input data in doWork and sent in every broadcast, so an error broadcast sent
     * before that point carries null.
     */
    private String inputId;
    /**
     * Replaced by the day-0 page in storeHomeForDay. It stays an empty section list when there is
     * no user id, no subscription or a failed fetch, and then no channels are built.
     */
    private HomeUiModel homeUiModel = HomeUiModel.builder()
            .setSections(new ArrayList<SectionUiModel>())
            .build();
    /**
     * Filled from the subscriptions in fetchHomeForDays. A section is kept only if one of its
     * entitlements appears in this list.
     */
    private List<String> entitlementNames = new ArrayList<>();

    /**
     * Maps a section id to the tiles of every fetched day. getProgramsForChannel looks it up by
     * the channel's original network id turned into a string.
     */
    private Map<String, List<TileItemUiModel>> tilesByChannelId = new HashMap<>();
    /**
     * The allowed section ids, taken from the settings' comma-separated string.
     */
    private List<String> allowedChannelIds = new ArrayList<>();


    public LiveEpgSyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.workerParams = workerParams;
        // Injection runs in the constructor so the repositories are set before WorkManager calls
        // doWork.
        DaggerEpgSyncServiceComponent.builder()
                .appComponent(SSApplication.getAppComponent(getApplicationContext()))
                .build()
                .inject(this);

    }

    public static void scheduleSync(Context context) {
        Resources resources = context.getResources();
        // Scheduling does nothing unless the has_amazon_live_integration flag is true.
        if (!resources.getBoolean(R.bool.has_amazon_live_integration)) {
            return;
        }

        //This is the job we'd like to run as soon as it's enqueued
        OneTimeWorkRequest request;

        // This one-off run covers a window of one day and carries no tag, so the tag cancellation
        // in either schedule method does not remove it.
        request = new OneTimeWorkRequest.Builder(LiveEpgSyncWorker.class)
                .setInputData(new Data.Builder().putString(EXTRA_INPUT_ID, "com.realstories.android/com.welmeren.presentation.amazonLive.rich.RichTvInputService")
                        .putLong("bundle_key_sync_period", DAILY_PERIOD)
                        .build())
                .build();

        //This is our baseline sync, repeated every 12 hours.
        WorkManager.getInstance(context).cancelAllWorkByTag("sync_job_tag");
        // Earlier periodic work with this tag was cancelled just before this. This request syncs a
        // seven-day window every 12 hours, with the first run after 10 minutes.
        PeriodicWorkRequest request1 = new PeriodicWorkRequest.Builder(LiveEpgSyncWorker.class, HALF_DAY_INTERVAL, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putString(EXTRA_INPUT_ID, "com.realstories.android/com.welmeren.presentation.amazonLive.rich.RichTvInputService")
                        .putLong("bundle_key_sync_period", WEEKLY_PERIOD)
                        .build())
                .setInitialDelay(10, TimeUnit.MINUTES)
                .addTag("sync_job_tag")
                .build();


        WorkManager.getInstance(context).enqueue(request);
        WorkManager.getInstance(context).enqueue(request1);
    }

    public static void scheduleQuickSync(Context context) {
        Resources resources = context.getResources();
        if (!resources.getBoolean(R.bool.has_amazon_live_integration)) {
            return;
        }

        // Same periodic request as in scheduleSync, but the first run comes after 10 seconds and
        // no one-off run is added.
        WorkManager.getInstance(context).cancelAllWorkByTag("sync_job_tag");

        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(
                LiveEpgSyncWorker.class, HALF_DAY_INTERVAL, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putString(EXTRA_INPUT_ID, "com.realstories.android/com.welmeren.presentation.amazonLive.rich.RichTvInputService")
                        .putLong("bundle_key_sync_period", WEEKLY_PERIOD)
                        .build())
                .setInitialDelay(10, TimeUnit.SECONDS)
                .addTag("sync_job_tag")
                .build();


        WorkManager.getInstance(context).enqueue(periodicWorkRequest);
    }

    /**
     * Throws ClassCastException if the component passed in is not an EpgSyncServiceComponent.
     */
    @Override
    public void inject(SSActivityComponent component) {
        ((EpgSyncServiceComponent) component).inject(this);
    }

    @Override
    public Result doWork() {
        // The start is announced before the input is checked, so runs that fail at once still send
        // sync_started first.
        final Intent intent = new Intent(ACTION_SYNC_STATUS_CHANGED);
        intent.putExtra(EXTRA_INPUT_ID, workerParams.getInputData()
                .getString(EXTRA_INPUT_ID));
        intent.putExtra("sync_status", "sync_started");
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);

        inputId = workerParams.getInputData()
                .getString(EXTRA_INPUT_ID);

        if (inputId == null) {
            broadcastError(2);
            return Result.failure();
        }
        if (isStopped()) {
            broadcastError(1);
            return Result.failure();
        }

        // This must run before the channel loop, because it also fills tilesByChannelId, which
        // getProgramsForChannel reads.
        List<Channel> channels = buildChannelsToSync();
        TvContractUtils.updateChannels(context, inputId, channels);

        // The channels are read back from the provider, keyed by stored row id, so that program
        // rows can point at those ids.
        LongSparseArray<Channel> channelMap = TvContractUtils.buildChannelMap(context.getContentResolver(), inputId);
        if (channelMap == null || channelMap.size() == 0) {
            broadcastError(4);
            return Result.failure();
        }

        long syncPeriod = workerParams.getInputData()
                .getLong("bundle_key_sync_period", DAILY_PERIOD);
        long startMs = System.currentTimeMillis();
        // The window starts now and runs for the sync period; for example, with WEEKLY_PERIOD a
        // run at 10:00 covers up to 10:00 seven days later.
        long endMs = startMs + syncPeriod;
        for (int i = 0; i < channelMap.size(); ++i) {
            Uri channelUri = TvContract.buildChannelUri(channelMap.keyAt(i));

            // Sync programs.
            if (isStopped()) {
                broadcastError(1);
                return Result.failure();
            }
            List<Program> programs = getProgramsForChannel(channelUri, channelMap.valueAt(i), startMs, endMs);
            // Stop checks on both sides of the program build mean a cancelled job returns failure
            // before it writes anything for this channel.
            if (isStopped()) {
                broadcastError(1);
                return Result.failure();
            }
            syncPrograms(channelUri, programs);

            Intent channelStatusIntent = new Intent(ACTION_SYNC_STATUS_CHANGED);
            channelStatusIntent.putExtra(EXTRA_INPUT_ID, inputId);
            // The index is zero-based, so the broadcast for the last channel reports count minus
            // one scanned.
            channelStatusIntent.putExtra(EXTRA_CHANNELS_SCANNED, i);
            channelStatusIntent.putExtra(EXTRA_CHANNEL_COUNT, channelMap.size());
            channelStatusIntent.putExtra(EXTRA_SCANNED_CHANNEL_DISPLAY_NAME,
                    channelMap.valueAt(i)
                            .getDisplayName());
            channelStatusIntent.putExtra(EXTRA_SCANNED_CHANNEL_DISPLAY_NUMBER,
                    channelMap.valueAt(i)
                            .getDisplayNumber());
            channelStatusIntent.putExtra("sync_status", "sync_scanned");
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(channelStatusIntent);
        }

        broadcastFinished(inputId);

        return Result.success();

    }

    private List<Channel> buildChannelsToSync() {
        List<Channel> channels = new ArrayList<>();
        // With no stored user id, every fetch is skipped and the default empty homeUiModel yields
        // an empty channel list.
        String profileId = sharedPrefDataSource.getUserId();
        long syncPeriod = workerParams.getInputData()
                .getLong("bundle_key_sync_period", DAILY_PERIOD);
        // The whole number of days in the period: DAILY_PERIOD gives 1 and WEEKLY_PERIOD gives 7.
        // fetchHomeForDays then requests day offsets 0 to days, so 2 or 8 pages.
        int days = (int) new Duration(syncPeriod).getStandardDays();


        if (!TextUtils.isEmpty(profileId)) {
            // This blocks the worker thread. A settings error, or an empty allowed string, gives
            // an empty list. Entries are split on commas only, with no trimming, and are compared
            // with section ids exactly as they stand.
            allowedChannelIds = startUpRepository.getSettings()
                    .map(settingsResponse -> Arrays.asList(!TextUtils.isEmpty(settingsResponse.getAllowedAmazonLiveChannels()
                            .getAllowed())
                            ? settingsResponse.getAllowedAmazonLiveChannels()
                            .getAllowed()
                            .split(",") : new String[0]))
                    .onErrorReturnItem(new ArrayList<String>())
                    .blockingSingle(new ArrayList<String>());
            // Without allowed ids no channel can qualify, so the subscription and EPG fetches are
            // skipped.
            if (allowedChannelIds.isEmpty()) {
                return new ArrayList<>();
            }
            // The subscriptions are taken as one list, and an empty list is used if none is
            // emitted. Any fetch error is printed and replaced by an empty map, which leaves every
            // channel without programs.
            tilesByChannelId = purchaseRepository.getSubscriptions(profileId, "Bearer " + sharedPrefDataSource.getAuthToken())
                    .single(new ArrayList<ApiSubscription>())
                    .flatMap(
                            subscriptions -> fetchHomeForDays(days, subscriptions))
                    .doOnError(t -> printError(t))
                    .onErrorReturnItem(new HashMap<>())
                    .blockingGet();
        }

        // One InternalProviderData instance is shared by every channel built below.
        InternalProviderData internalProviderData = new InternalProviderData();
        internalProviderData.setRepeatable(false);
        List<SectionUiModel> sections = homeUiModel.getSections();
        // A section becomes a channel only when its entitlements are not null, its id is allowed,
        // and at least one of its entitlements matches a subscription name.
        for (SectionUiModel section : sections) {
            if (section.getEntitlements() != null) {
                if (allowedChannelIds.contains(section.getId())) {
                    boolean isEntitled = false;
                    for (String brand : section.getEntitlements()) {
                        if (entitlementNames.contains(brand)) {
                            isEntitled = true;
                        }
                    }
                    if (isEntitled) {
                        // The section id is parsed as an int, so a non-numeric id throws
                        // NumberFormatException out of doWork. An id such as "007" is stored as 7,
                        // and getProgramsForChannel then looks up "7".
                        Channel channelToAdd = new Channel.Builder().setDisplayName(section.getTitle())
                                .setDescription(section.getDescription())
                                .setOriginalNetworkId(Integer.parseInt(section.getId()))
                                .setInternalProviderData(internalProviderData)
                                .setInputId("com.realstories.android/com.welmeren.presentation.amazonLive.rich.RichTvInputService")
                                .build();
                        channels.add(channelToAdd);
                    }
                }
            }
        }
        return channels;
    }

    private void printError(Throwable t) throws Exception {
        t.printStackTrace();
    }

    private SingleSource<HashMap<String, List<TileItemUiModel>>> fetchHomeForDays
            (int days, List<ApiSubscription> subscriptions) throws Exception {

        // With no subscriptions nothing is fetched and homeUiModel stays empty, so no channels are
        // built.
        if (subscriptions.size() > 0) {
            for (ApiSubscription subscription : subscriptions) {
                entitlementNames.add(subscription.getEntitlementName());
            }
            // concat keeps the pages in day order, day 0 first. Each page's sections are merged
            // into a single HashMap shared across all the pages.
            return Observable.concat(Observable.range(1, days)
                    .startWith(0)
                    .map(integer -> fetchDayEpg(integer))
            )
                    .collectInto(new HashMap<String, List<TileItemUiModel>>(), (map, page) ->
                            mergeSections(map, page));
        } else {
            return Single.just(new HashMap<String, List<TileItemUiModel>>());
        }
    }

    /**
     * The day offset is added to the current time, and the page comes from the base URL plus
     * "epg-nocache" plus a date segment.
     */
    private ObservableSource<HomeUiModel> fetchDayEpg(Integer integer) throws Exception {
        return
                fetchEpgPage(endpointDataSource.getBaseEpgUrl() + "epg-nocache", DateTime.now()
                        .plusDays(integer))
                        .doOnNext(home -> storeHomeForDay(integer, home));
    }

    private void storeHomeForDay(Integer integer, HomeUiModel home) throws Exception {
        // Only today's page is kept as homeUiModel, and buildChannelsToSync builds the channel
        // list from its sections.
        if (integer == 0) {
            homeUiModel = home;
        }
    }

    /**
     * The first page that has a section stores that section's tile list under its id. Tiles from
     * later days are added into that stored list, so the list must support addAll.
     */
    private static void mergeSections(HashMap map, HomeUiModel page) throws Exception {
        for (SectionUiModel sectionUiModel : page.getSections()) {
            if (map.containsKey(sectionUiModel.getId())) {
                ((List) map.get(sectionUiModel.getId())).addAll(sectionUiModel.getTiles());
            } else {
                map.put(sectionUiModel.getId(), sectionUiModel.getTiles());
            }
        }
    }


    private List<Program> getProgramsForChannel(Uri channelUri, Channel channel, long startMs, long endMs) {
        List<Program> programs = new ArrayList<>();
        // A channel with no tiles for its id gets an empty list, and syncPrograms then reports
        // error 3 for it.
        if (tilesByChannelId.get(String.valueOf(channel.getOriginalNetworkId())) == null) {
            return programs;
        }
        for (TileItemUiModel tile : tilesByChannelId.get(String.valueOf(channel.getOriginalNetworkId()))) {
            //check if within the sync window
            long durationFrom = tile.getStartTime() != null ? tile.getStartTime()
                    .getMillis() : 0;
            long durationTo = tile.getEndTime() != null ? tile.getEndTime()
                    .getMillis() : 0;

            boolean isWithinDays = false;
            // A tile is kept if it starts or ends inside the window, or spans the whole window.
            // For example, with a window from 10:00 to 10:00 the next day, a tile running 09:00 to
            // 11:00 qualifies by its end.
            isWithinDays = (durationFrom >= startMs && durationFrom <= endMs) ||
                    (durationTo >= startMs && durationTo <= endMs) ||
                    (durationFrom < startMs && durationTo > endMs);

            if (isWithinDays) {
                long duration = durationTo - durationFrom;
                // Zero and negative durations are dropped, and this includes tiles with no end
                // time.
                if (duration > 0) {
                    // Placeholder tiles titled "Missing data", in any letter case, produce no
                    // program.
                    if (!"Missing data".equalsIgnoreCase(tile.getTitle())) {
                        // The image URL gets overlay=1 added and its scheme forced to http, and it
                        // is used for both the poster art and the thumbnail.
                        String overlayImageUrl = Uri.parse(tile.getImageUrl())
                                .buildUpon()
                                .appendQueryParameter("overlay", "1")
                                .scheme("http")
                                .toString();
                        // The stored start is one second after the tile's start; for example, a
                        // tile at 10:00:00 is written as 10:00:01. A missing description falls
                        // back to a string resource.
                        Program program = new Program.Builder().setChannelId(channel.getId())
                                .setDescription(TextUtils.isEmpty(tile.getDescription()) ? resourceProvider.getString(R.string.amazon_live_no_description) : tile.getDescription())
                                .setTitle(tile.getTitle())
                                .setStartTimeUtcMillis(durationFrom + 1000)
                                .setEndTimeUtcMillis(durationTo)
                                .setPosterArtUri(overlayImageUrl)
                                .setThumbnailUri(overlayImageUrl)
                                .build();
                        programs.add(program);
                    }
                }
            }

        }
        return programs;
    }

    /**
     * Merges the new programs into the channel's stored programs with one pass that advances
     * through both lists in order, so each list is expected to be ordered by time. The resulting
     * inserts, updates and deletes are written in batches.
     */
    private void syncPrograms(Uri channelUri, List<Program> programs) {
        int count = programs.size();
        // An empty list sends error 3 and leaves the stored programs untouched.
        if (count == 0) {
            broadcastError(3);
            return;
        }

        int programsInsert = 0;

        List<Program> existingPrograms = TvContractUtils.getPrograms(context.getContentResolver(), channelUri);

        // Stored programs that have already ended, or that end before the first new program
        // starts, are skipped and left in place, not deleted. The walk begins at the first stored
        // program that is still current and also ends at or after that new start.
        int existingIndex = 0;
        Program firstNewProgram = programs.get(programsInsert);
        for (Program existingProgram : existingPrograms) {
            if (existingProgram.getEndTimeUtcMillis() >= System.currentTimeMillis() && existingProgram.getEndTimeUtcMillis() >= firstNewProgram.getStartTimeUtcMillis()) {
                break;
            }
            ++existingIndex;
        }

        // A stop request here returns with no writes and no broadcast.
        if (isStopped()) {
            return;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        while (programsInsert < count) {
            Program existingProgram;
            if (existingIndex < existingPrograms.size()) {
                existingProgram = existingPrograms.get(existingIndex);
            } else {
                existingProgram = null;
            }
            Program newProgram = programs.get(programsInsert);
            boolean addNewProgram = false;
            if (existingProgram != null) {
                // Equal programs need no write, so both positions advance.
                if (existingProgram.equals(newProgram)) {
                    ++existingIndex;
                    ++programsInsert;
                } else {
                    // When the two do not overlap, a stored program that ends first is deleted and
                    // the walk moves past it; otherwise the new program is inserted and the same
                    // stored program is compared again.
                    if (!programsOverlap(existingProgram, newProgram)) {
                        if (existingProgram.getEndTimeUtcMillis() < newProgram.getEndTimeUtcMillis()) {
                            ++existingIndex;
                            ops.add(ContentProviderOperation.newDelete(
                                    TvContract.buildProgramUri(existingProgram.getId())).build());
                        } else {
                            ++programsInsert;
                            addNewProgram = true;
                        }
                    } else {
                        // Overlapping programs are updated in place, which keeps the stored row
                        // id.
                        ops.add(ContentProviderOperation.newUpdate(
                                TvContract.buildProgramUri(existingProgram.getId()))
                                .withValues(newProgram.toContentValues()).build());
                        ++existingIndex;
                        ++programsInsert;
                    }
                }
            } else {
                // Once the stored programs run out, every remaining new program is inserted.
                ++programsInsert;
                addNewProgram = true;
            }

            if (addNewProgram) {
                ops.add(ContentProviderOperation
                        .newInsert(TvContract.Programs.CONTENT_URI)
                        .withValues(newProgram.toContentValues()).build());
            }

            // The batch is flushed when more than 100 operations are queued, or after the last new
            // program. Stored programs left after the last new program is consumed are not
            // deleted.
            if (ops.size() > 100 || programsInsert >= count) {
                try {
                    context.getContentResolver().applyBatch(TvContract.AUTHORITY, ops);
                } catch (RemoteException | OperationApplicationException e) {
                    // A failed batch sends error 5 and drops the rest of this channel's programs;
                    // operations in batches already applied stay applied.
                    Log.e(TAG, "Failed to insert programs.", e);
                    broadcastError(5);
                    return;
                }
                ops.clear();
            }
        }
    }

    /**
     * Programs overlap when their titles are equal and their closed time ranges intersect. For
     * example, 10:00–11:00 and 11:00–12:00 with the same title overlap because the endpoints
     * touch.
     */
    private boolean programsOverlap(Program firstProgram, Program secondProgram) {
        return firstProgram.getTitle().equals(secondProgram.getTitle())
                && firstProgram.getStartTimeUtcMillis() <= secondProgram.getEndTimeUtcMillis()
                && secondProgram.getStartTimeUtcMillis() <= firstProgram.getEndTimeUtcMillis();
    }

    private void broadcastFinished(final String inputId) {
        Log.d(TAG, "Send out broadcast");
        final Intent intent = new Intent(ACTION_SYNC_STATUS_CHANGED);
        intent.putExtra(EXTRA_INPUT_ID, inputId);
        intent.putExtra("sync_status", "sync_finished");
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    private void broadcastError(int reason) {
        final Intent intent = new Intent(ACTION_SYNC_STATUS_CHANGED);
        intent.putExtra(EXTRA_INPUT_ID, inputId);
        intent.putExtra("sync_status", "sync_error");
        intent.putExtra(EXTRA_ERROR_REASON, reason);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }


    /**
     * Appends one encoded path segment of the form date T00:00:00 plus the zone offset to the
     * given URL, then asks SectionsRepository for the home page at that URL.
     */
    private Observable<HomeUiModel> fetchEpgPage(String constructedEpgDayUrl, DateTime day) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("YYYY-MM-dd");
        String dateSelected = fmt.print(day);

        dateSelected = dateSelected + buildDayTimeSuffix();
        try {
            // URLEncoder turns ':' into %3A and '+' into %2B, and appendEncodedPath then adds the
            // result without encoding it again.
            dateSelected = URLEncoder.encode(dateSelected, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri constructedEpgDayUri = Uri.parse(constructedEpgDayUrl)
                .buildUpon()
                .appendEncodedPath(dateSelected)
                .build();


        return sectionsRepository.getHome(constructedEpgDayUri.toString());
    }

    private String buildDayTimeSuffix() {
        // The GMT calendar only supplies the current instant. The offset printed is the one from
        // the formatter's default time zone, meaning the device's zone in the ZZZZZ form, so the
        // suffix means local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        return "T00:00:00" + dateFormat.format(cal.getTime());
    }

}
