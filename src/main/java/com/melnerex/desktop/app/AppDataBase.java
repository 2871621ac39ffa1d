/*
 * A Room database over twelve entity tables, with one abstract DAO getter per table that Room
 * implements. A single instance is built lazily on the first getInstance call. It uses the
 * application context from ActivityStackManager and a file name read from a string resource.
 */
package com.melnerex.desktop.app;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.melnerex.desktop.R;
import com.melnerex.desktop.data.db.advert.Advert;
import com.melnerex.desktop.data.db.advert.AdvertDao;
import com.melnerex.desktop.data.db.art.Art;
import com.melnerex.desktop.data.db.art.ArtDao;
import com.melnerex.desktop.data.db.collect.Collect;
import com.melnerex.desktop.data.db.collect.CollectDao;
import com.melnerex.desktop.data.db.game.Game;
import com.melnerex.desktop.data.db.game.GameDao;
import com.melnerex.desktop.data.db.liked.Liked;
import com.melnerex.desktop.data.db.liked.LikedDao;
import com.melnerex.desktop.data.db.pd.Pd;
import com.melnerex.desktop.data.db.pd.PdDao;
import com.melnerex.desktop.data.db.read_reward.ReadReward;
import com.melnerex.desktop.data.db.read_reward.ReadRewardDao;
import com.melnerex.desktop.data.db.reward.Reward;
import com.melnerex.desktop.data.db.reward.RewardDao;
import com.melnerex.desktop.data.db.shortvideo.ShortVideo;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoCache;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoCacheDao;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoClassifyCache;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoClassifyCacheDao;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoDao;
import com.melnerex.desktop.data.db.video.Video;
import com.melnerex.desktop.data.db.video.VideoDao;
import com.melnerex.universal.extentions.ResourceKt;
import com.melnerex.universal.manager.ActivityStackManager;

/**
 * With destructive fallback, raising this version without migrations drops and recreates the
 * tables, so stored rows are lost.
 */
@Database(entities = {Art.class, Pd.class, Video.class, Game.class, Reward.class, Collect.class, Advert.class, ReadReward.class, Liked.class, ShortVideo.class, ShortVideoCache.class, ShortVideoClassifyCache.class},version = 7)
public abstract class AppDataBase extends RoomDatabase{

    public static boolean isOpen = true;

    // The JVM initializes this nested class only on its first access and only once, so the
    // database is built lazily with no locking. The application context must already be available
    // when getInstance is first called.
    private static class Holder{
        /**
         * allowMainThreadQueries stops Room from throwing when DAO methods run on the UI thread.
         */
        private static AppDataBase dataBase = Room.databaseBuilder(ActivityStackManager.getApplicationContext(), AppDataBase.class, ResourceKt.getString(R.string.sql_name))
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    public static AppDataBase getInstance(){
        return AppDataBase.Holder.dataBase;
    }

    public abstract ArtDao getArtDao();
    public abstract PdDao getPdDao();
    public abstract VideoDao getVideoDao();
    public abstract GameDao getGameDao();
    public abstract RewardDao getRewardDao();
    public abstract CollectDao getCollectDao();
    public abstract AdvertDao getAdvertDao();
    public abstract LikedDao getLikedDao();
    public abstract ReadRewardDao getReadRewardDao();
    public abstract ShortVideoDao getShortVideoDao();
    public abstract ShortVideoCacheDao getShortVideoCacheDao();
    public abstract ShortVideoClassifyCacheDao getShortVideoClassifyCacheDao();

}
