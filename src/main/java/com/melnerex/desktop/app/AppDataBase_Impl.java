/*
 * Defines the SQLite schema behind AppDataBase and hands out one data access object per table.
 * createOpenHelper wraps a RoomOpenHelper delegate for schema version 7. That delegate creates or
 * drops the twelve tables, checks after a migration that each table matches its expected shape,
 * and on open attaches the connection to the invalidation tracker. createInvalidationTracker,
 * clearAllTables and the DAO getters all name the same twelve tables. Adding or renaming a table
 * therefore means editing createAllTables, dropAllTables, validateMigration, the tracker list and
 * the delete list together. Each DAO getter creates its DAO lazily, at most once per database
 * instance, and passes it this database.
 */
package com.melnerex.desktop.app;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melnerex.desktop.data.db.advert.AdvertDao;
import com.melnerex.desktop.data.db.advert.AdvertDao_Impl;
import com.melnerex.desktop.data.db.art.ArtDao;
import com.melnerex.desktop.data.db.art.ArtDao_Impl;
import com.melnerex.desktop.data.db.collect.CollectDao;
import com.melnerex.desktop.data.db.collect.CollectDao_Impl;
import com.melnerex.desktop.data.db.game.GameDao;
import com.melnerex.desktop.data.db.game.GameDao_Impl;
import com.melnerex.desktop.data.db.liked.LikedDao;
import com.melnerex.desktop.data.db.liked.LikedDao_Impl;
import com.melnerex.desktop.data.db.pd.PdDao;
import com.melnerex.desktop.data.db.pd.PdDao_Impl;
import com.melnerex.desktop.data.db.read_reward.ReadRewardDao;
import com.melnerex.desktop.data.db.read_reward.ReadRewardDao_Impl;
import com.melnerex.desktop.data.db.reward.RewardDao;
import com.melnerex.desktop.data.db.reward.RewardDao_Impl;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoCacheDao;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoCacheDao_Impl;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoClassifyCacheDao;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoClassifyCacheDao_Impl;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoDao;
import com.melnerex.desktop.data.db.shortvideo.ShortVideoDao_Impl;
import com.melnerex.desktop.data.db.video.VideoDao;
import com.melnerex.desktop.data.db.video.VideoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database: the abstract getters of AppDataBase resolve to the cached DAO fields below,
 * and the schema lives in createOpenHelper.
 */
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Each of these twelve fields starts null and is filled on the first call to its getter. They
   * are volatile so that the unsynchronized null check in a getter, when it sees a non-null value,
   * sees a fully constructed DAO published by another thread.
   */
  private volatile ArtDao _artDao;

  private volatile PdDao _pdDao;

  private volatile VideoDao _videoDao;

  private volatile GameDao _gameDao;

  private volatile RewardDao _rewardDao;

  private volatile CollectDao _collectDao;

  private volatile AdvertDao _advertDao;

  private volatile ReadRewardDao _readRewardDao;

  private volatile LikedDao _likedDao;

  private volatile ShortVideoDao _shortVideoDao;

  private volatile ShortVideoCacheDao _shortVideoCacheDao;

  private volatile ShortVideoClassifyCacheDao _shortVideoClassifyCacheDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for every connection; the callback below
   * decides whether to create, migrate, drop or just validate the file when it is opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 7 passed to Delegate is the schema version. When the file on disk has another version,
    // RoomOpenHelper applies the migrations from the configuration and then calls
    // validateMigration. The two strings after the delegate are the hashes RoomOpenHelper compares
    // with room_master_table, and the first one must match the value createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Runs on a fresh database file. Every statement uses IF NOT EXISTS, so running it over
      // tables that already exist leaves them and their rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // art is keyed by a text code; timecode is a nullable INTEGER here, unlike the NOT NULL
        // timecode in collect.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `art` (`code` TEXT NOT NULL, `title` TEXT, `icon` TEXT, `readcount` TEXT, `timecode` INTEGER, PRIMARY KEY(`code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pd` (`id` TEXT NOT NULL, `name` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`id` TEXT NOT NULL, `name` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `game` (`id` TEXT NOT NULL, `name` TEXT, `type` TEXT, PRIMARY KEY(`id`))");
        // reward holds only its text key, so a row records nothing more than that an id is
        // present; inserting the same id twice hits the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reward` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // collect has sixteen columns. icon alone carries COLLATE NOCASE, so comparisons and
        // ordering on that column ignore ASCII case.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collect` (`code` TEXT NOT NULL, `title` TEXT, `detailurl` TEXT, `icon` TEXT COLLATE NOCASE, `coverImg` TEXT, `price` TEXT, `shareurl` TEXT, `desc` TEXT, `status` TEXT, `readcount` TEXT, `timecode` INTEGER NOT NULL, `platforms` TEXT, `publishTimeStr` TEXT, `authorName` TEXT, `authorHeaderImgUrl` TEXT, `durationStr` TEXT, PRIMARY KEY(`code`))");
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id the rowid, and SQLite never reuses a deleted
        // id. readreward on the next line has the same shape with its own column names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advert` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `adName` TEXT, `adTimes` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `readreward` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rrName` TEXT, `rrTimes` INTEGER NOT NULL)");
        // like is an SQL keyword, which is why the name stays in backticks in every statement that
        // uses it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `like` (`likeId` TEXT NOT NULL, PRIMARY KEY(`likeId`))");
        // short_video keeps the shared video columns with NOT NULL on Title, CoverImg, Url and the
        // four sizes. Capacity, IsShow, IsCollection and CreatedAt stay nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `short_video` (`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL, `CoverImg` TEXT NOT NULL, `Url` TEXT NOT NULL, `Height` INTEGER NOT NULL, `Width` INTEGER NOT NULL, `BitRate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `Capacity` REAL, `IsShow` INTEGER, `IsCollection` INTEGER, `CreatedAt` INTEGER, PRIMARY KEY(`Id`))");
        // short_video_cache and short_video_classify_cache share one column list: the shared video
        // columns plus NOT NULL Sort, Page and TypeId. Both are keyed by the integer Id, so an Id
        // can occur once in each table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `short_video_cache` (`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL, `CoverImg` TEXT NOT NULL, `Url` TEXT NOT NULL, `Height` INTEGER NOT NULL, `Width` INTEGER NOT NULL, `BitRate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `Capacity` REAL, `Sort` INTEGER NOT NULL, `Page` INTEGER NOT NULL, `TypeId` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `short_video_classify_cache` (`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL, `CoverImg` TEXT NOT NULL, `Url` TEXT NOT NULL, `Height` INTEGER NOT NULL, `Width` INTEGER NOT NULL, `BitRate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `Capacity` REAL, `Sort` INTEGER NOT NULL, `Page` INTEGER NOT NULL, `TypeId` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // room_master_table stores the schema identity hash next to the user tables; it is not
        // among the tracked or cleared tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id together with INSERT OR REPLACE keeps exactly one hash row, overwriting
        // any earlier value.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b42493622ede29ceb61d6c007d6bd700\")");
      }

      // Drops the twelve user tables but not room_master_table. IF EXISTS lets it run on a file
      // where some tables were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `art`");
        _db.execSQL("DROP TABLE IF EXISTS `pd`");
        _db.execSQL("DROP TABLE IF EXISTS `video`");
        _db.execSQL("DROP TABLE IF EXISTS `game`");
        _db.execSQL("DROP TABLE IF EXISTS `reward`");
        _db.execSQL("DROP TABLE IF EXISTS `collect`");
        _db.execSQL("DROP TABLE IF EXISTS `advert`");
        _db.execSQL("DROP TABLE IF EXISTS `readreward`");
        _db.execSQL("DROP TABLE IF EXISTS `like`");
        _db.execSQL("DROP TABLE IF EXISTS `short_video`");
        _db.execSQL("DROP TABLE IF EXISTS `short_video_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `short_video_classify_cache`");
      }

      // Called once after createAllTables on a new file; forwards to each RoomDatabase.Callback
      // registered on the builder, in registration order. mCallbacks is null when none were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the tracker setup and the user callbacks that follow already
        // see the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration, rebuilds the expected shape of each table and compares it with what the
      // file really holds, one table at a time in creation order. The first mismatch throws, so
      // later tables are not checked and the open fails instead of running on a wrong schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsArt = new HashMap<String, TableInfo.Column>(5);
        // TableInfo.Column arguments are name, declared type, NOT NULL flag and position in the
        // primary key. code is the sole key column, so it gets 1, while non-key columns get 0.
        _columnsArt.put("code", new TableInfo.Column("code", "TEXT", true, 1));
        _columnsArt.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsArt.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsArt.put("readcount", new TableInfo.Column("readcount", "TEXT", false, 0));
        _columnsArt.put("timecode", new TableInfo.Column("timecode", "INTEGER", false, 0));
        // No table declares foreign keys or indices, so every expected set in this method is
        // empty. An index added to the file by hand would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysArt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArt = new TableInfo("art", _columnsArt, _foreignKeysArt, _indicesArt);
        final TableInfo _existingArt = TableInfo.read(_db, "art");
        // Equality covers the table name, columns, foreign keys and indices. The message prints
        // both versions, so a failed migration shows exactly which column differs.
        if (! _infoArt.equals(_existingArt)) {
          throw new IllegalStateException("Migration didn't properly handle art(com.melnerex.desktop.data.db.art.Art).\n"
                  + " Expected:\n" + _infoArt + "\n"
                  + " Found:\n" + _existingArt);
        }
        final HashMap<String, TableInfo.Column> _columnsPd = new HashMap<String, TableInfo.Column>(3);
        _columnsPd.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPd.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPd.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPd = new TableInfo("pd", _columnsPd, _foreignKeysPd, _indicesPd);
        final TableInfo _existingPd = TableInfo.read(_db, "pd");
        if (! _infoPd.equals(_existingPd)) {
          throw new IllegalStateException("Migration didn't properly handle pd(com.melnerex.desktop.data.db.pd.Pd).\n"
                  + " Expected:\n" + _infoPd + "\n"
                  + " Found:\n" + _existingPd);
        }
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(3);
        _columnsVideo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsVideo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsVideo.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "video");
        if (! _infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle video(com.melnerex.desktop.data.db.video.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsGame = new HashMap<String, TableInfo.Column>(3);
        _columnsGame.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGame.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGame.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGame = new TableInfo("game", _columnsGame, _foreignKeysGame, _indicesGame);
        final TableInfo _existingGame = TableInfo.read(_db, "game");
        if (! _infoGame.equals(_existingGame)) {
          throw new IllegalStateException("Migration didn't properly handle game(com.melnerex.desktop.data.db.game.Game).\n"
                  + " Expected:\n" + _infoGame + "\n"
                  + " Found:\n" + _existingGame);
        }
        final HashMap<String, TableInfo.Column> _columnsReward = new HashMap<String, TableInfo.Column>(1);
        _columnsReward.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReward = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReward = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReward = new TableInfo("reward", _columnsReward, _foreignKeysReward, _indicesReward);
        final TableInfo _existingReward = TableInfo.read(_db, "reward");
        if (! _infoReward.equals(_existingReward)) {
          throw new IllegalStateException("Migration didn't properly handle reward(com.melnerex.desktop.data.db.reward.Reward).\n"
                  + " Expected:\n" + _infoReward + "\n"
                  + " Found:\n" + _existingReward);
        }
        // The initial map capacity is just the column count, here 16, matching the sixteen put
        // calls that follow.
        final HashMap<String, TableInfo.Column> _columnsCollect = new HashMap<String, TableInfo.Column>(16);
        _columnsCollect.put("code", new TableInfo.Column("code", "TEXT", true, 1));
        _columnsCollect.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCollect.put("detailurl", new TableInfo.Column("detailurl", "TEXT", false, 0));
        // The expected icon column records no collation, so only its name, type, nullability and
        // key position take part in the check.
        _columnsCollect.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsCollect.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsCollect.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsCollect.put("shareurl", new TableInfo.Column("shareurl", "TEXT", false, 0));
        _columnsCollect.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsCollect.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsCollect.put("readcount", new TableInfo.Column("readcount", "TEXT", false, 0));
        // timecode is the only non-key NOT NULL column in collect; a migration that leaves it
        // nullable fails here.
        _columnsCollect.put("timecode", new TableInfo.Column("timecode", "INTEGER", true, 0));
        _columnsCollect.put("platforms", new TableInfo.Column("platforms", "TEXT", false, 0));
        _columnsCollect.put("publishTimeStr", new TableInfo.Column("publishTimeStr", "TEXT", false, 0));
        _columnsCollect.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0));
        _columnsCollect.put("authorHeaderImgUrl", new TableInfo.Column("authorHeaderImgUrl", "TEXT", false, 0));
        _columnsCollect.put("durationStr", new TableInfo.Column("durationStr", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCollect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCollect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCollect = new TableInfo("collect", _columnsCollect, _foreignKeysCollect, _indicesCollect);
        final TableInfo _existingCollect = TableInfo.read(_db, "collect");
        if (! _infoCollect.equals(_existingCollect)) {
          throw new IllegalStateException("Migration didn't properly handle collect(com.melnerex.desktop.data.db.collect.Collect).\n"
                  + " Expected:\n" + _infoCollect + "\n"
                  + " Found:\n" + _existingCollect);
        }
        final HashMap<String, TableInfo.Column> _columnsAdvert = new HashMap<String, TableInfo.Column>(3);
        // For advert the key is an INTEGER id at primary key position 1, matching the
        // AUTOINCREMENT column in createAllTables.
        _columnsAdvert.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdvert.put("adName", new TableInfo.Column("adName", "TEXT", false, 0));
        _columnsAdvert.put("adTimes", new TableInfo.Column("adTimes", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvert = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvert = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvert = new TableInfo("advert", _columnsAdvert, _foreignKeysAdvert, _indicesAdvert);
        final TableInfo _existingAdvert = TableInfo.read(_db, "advert");
        if (! _infoAdvert.equals(_existingAdvert)) {
          throw new IllegalStateException("Migration didn't properly handle advert(com.melnerex.desktop.data.db.advert.Advert).\n"
                  + " Expected:\n" + _infoAdvert + "\n"
                  + " Found:\n" + _existingAdvert);
        }
        final HashMap<String, TableInfo.Column> _columnsReadreward = new HashMap<String, TableInfo.Column>(3);
        _columnsReadreward.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReadreward.put("rrName", new TableInfo.Column("rrName", "TEXT", false, 0));
        _columnsReadreward.put("rrTimes", new TableInfo.Column("rrTimes", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadreward = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadreward = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadreward = new TableInfo("readreward", _columnsReadreward, _foreignKeysReadreward, _indicesReadreward);
        final TableInfo _existingReadreward = TableInfo.read(_db, "readreward");
        if (! _infoReadreward.equals(_existingReadreward)) {
          throw new IllegalStateException("Migration didn't properly handle readreward(com.melnerex.desktop.data.db.read_reward.ReadReward).\n"
                  + " Expected:\n" + _infoReadreward + "\n"
                  + " Found:\n" + _existingReadreward);
        }
        // The expected table name is the bare like, while the SQL in this file writes it with
        // backticks; both name the same table.
        final HashMap<String, TableInfo.Column> _columnsLike = new HashMap<String, TableInfo.Column>(1);
        _columnsLike.put("likeId", new TableInfo.Column("likeId", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLike = new TableInfo("like", _columnsLike, _foreignKeysLike, _indicesLike);
        final TableInfo _existingLike = TableInfo.read(_db, "like");
        if (! _infoLike.equals(_existingLike)) {
          throw new IllegalStateException("Migration didn't properly handle like(com.melnerex.desktop.data.db.liked.Liked).\n"
                  + " Expected:\n" + _infoLike + "\n"
                  + " Found:\n" + _existingLike);
        }
        // Twelve columns are expected, so a migration that adds or drops any short_video column
        // must also update this list.
        final HashMap<String, TableInfo.Column> _columnsShortVideo = new HashMap<String, TableInfo.Column>(12);
        _columnsShortVideo.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsShortVideo.put("Title", new TableInfo.Column("Title", "TEXT", true, 0));
        _columnsShortVideo.put("CoverImg", new TableInfo.Column("CoverImg", "TEXT", true, 0));
        _columnsShortVideo.put("Url", new TableInfo.Column("Url", "TEXT", true, 0));
        _columnsShortVideo.put("Height", new TableInfo.Column("Height", "INTEGER", true, 0));
        _columnsShortVideo.put("Width", new TableInfo.Column("Width", "INTEGER", true, 0));
        _columnsShortVideo.put("BitRate", new TableInfo.Column("BitRate", "INTEGER", true, 0));
        _columnsShortVideo.put("Duration", new TableInfo.Column("Duration", "INTEGER", true, 0));
        _columnsShortVideo.put("Capacity", new TableInfo.Column("Capacity", "REAL", false, 0));
        _columnsShortVideo.put("IsShow", new TableInfo.Column("IsShow", "INTEGER", false, 0));
        _columnsShortVideo.put("IsCollection", new TableInfo.Column("IsCollection", "INTEGER", false, 0));
        _columnsShortVideo.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortVideo = new TableInfo("short_video", _columnsShortVideo, _foreignKeysShortVideo, _indicesShortVideo);
        final TableInfo _existingShortVideo = TableInfo.read(_db, "short_video");
        if (! _infoShortVideo.equals(_existingShortVideo)) {
          throw new IllegalStateException("Migration didn't properly handle short_video(com.melnerex.desktop.data.db.shortvideo.ShortVideo).\n"
                  + " Expected:\n" + _infoShortVideo + "\n"
                  + " Found:\n" + _existingShortVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsShortVideoCache = new HashMap<String, TableInfo.Column>(12);
        _columnsShortVideoCache.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsShortVideoCache.put("Title", new TableInfo.Column("Title", "TEXT", true, 0));
        _columnsShortVideoCache.put("CoverImg", new TableInfo.Column("CoverImg", "TEXT", true, 0));
        _columnsShortVideoCache.put("Url", new TableInfo.Column("Url", "TEXT", true, 0));
        _columnsShortVideoCache.put("Height", new TableInfo.Column("Height", "INTEGER", true, 0));
        _columnsShortVideoCache.put("Width", new TableInfo.Column("Width", "INTEGER", true, 0));
        _columnsShortVideoCache.put("BitRate", new TableInfo.Column("BitRate", "INTEGER", true, 0));
        _columnsShortVideoCache.put("Duration", new TableInfo.Column("Duration", "INTEGER", true, 0));
        _columnsShortVideoCache.put("Capacity", new TableInfo.Column("Capacity", "REAL", false, 0));
        // Sort, Page and TypeId must all be NOT NULL in short_video_cache. In short_video the same
        // twelve-column count is made up of IsShow, IsCollection and CreatedAt instead, and those
        // are nullable.
        _columnsShortVideoCache.put("Sort", new TableInfo.Column("Sort", "INTEGER", true, 0));
        _columnsShortVideoCache.put("Page", new TableInfo.Column("Page", "INTEGER", true, 0));
        _columnsShortVideoCache.put("TypeId", new TableInfo.Column("TypeId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortVideoCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortVideoCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortVideoCache = new TableInfo("short_video_cache", _columnsShortVideoCache, _foreignKeysShortVideoCache, _indicesShortVideoCache);
        final TableInfo _existingShortVideoCache = TableInfo.read(_db, "short_video_cache");
        if (! _infoShortVideoCache.equals(_existingShortVideoCache)) {
          throw new IllegalStateException("Migration didn't properly handle short_video_cache(com.melnerex.desktop.data.db.shortvideo.ShortVideoCache).\n"
                  + " Expected:\n" + _infoShortVideoCache + "\n"
                  + " Found:\n" + _existingShortVideoCache);
        }
        // Same expected shape as short_video_cache, only under another table name, so a change to
        // one cache table's columns usually needs the same change here.
        final HashMap<String, TableInfo.Column> _columnsShortVideoClassifyCache = new HashMap<String, TableInfo.Column>(12);
        _columnsShortVideoClassifyCache.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsShortVideoClassifyCache.put("Title", new TableInfo.Column("Title", "TEXT", true, 0));
        _columnsShortVideoClassifyCache.put("CoverImg", new TableInfo.Column("CoverImg", "TEXT", true, 0));
        _columnsShortVideoClassifyCache.put("Url", new TableInfo.Column("Url", "TEXT", true, 0));
        _columnsShortVideoClassifyCache.put("Height", new TableInfo.Column("Height", "INTEGER", true, 0));
        _columnsShortVideoClassifyCache.put("Width", new TableInfo.Column("Width", "INTEGER", true, 0));
        _columnsShortVideoClassifyCache.put("BitRate", new TableInfo.Column("BitRate", "INTEGER", true, 0));
        _columnsShortVideoClassifyCache.put("Duration", new TableInfo.Column("Duration", "INTEGER", true, 0));
        _columnsShortVideoClassifyCache.put("Capacity", new TableInfo.Column("Capacity", "REAL", false, 0));
        _columnsShortVideoClassifyCache.put("Sort", new TableInfo.Column("Sort", "INTEGER", true, 0));
        _columnsShortVideoClassifyCache.put("Page", new TableInfo.Column("Page", "INTEGER", true, 0));
        _columnsShortVideoClassifyCache.put("TypeId", new TableInfo.Column("TypeId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShortVideoClassifyCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShortVideoClassifyCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShortVideoClassifyCache = new TableInfo("short_video_classify_cache", _columnsShortVideoClassifyCache, _foreignKeysShortVideoClassifyCache, _indicesShortVideoClassifyCache);
        final TableInfo _existingShortVideoClassifyCache = TableInfo.read(_db, "short_video_classify_cache");
        if (! _infoShortVideoClassifyCache.equals(_existingShortVideoClassifyCache)) {
          throw new IllegalStateException("Migration didn't properly handle short_video_classify_cache(com.melnerex.desktop.data.db.shortvideo.ShortVideoClassifyCache).\n"
                  + " Expected:\n" + _infoShortVideoClassifyCache + "\n"
                  + " Found:\n" + _existingShortVideoClassifyCache);
        }
      }
    }, "b42493622ede29ceb61d6c007d6bd700", "d9a3db02c094c28ec4c14deb408a2cef");
    // The helper gets the app context, the file name from the configuration (a null name gives an
    // in-memory database) and the RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the concrete SQLite implementation; nothing is
    // opened until a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches the twelve tables by name. A name missing here would let writes to that
   * table go unseen by observers, and the spelling must match the CREATE statements exactly.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "art","pd","video","game","reward","collect","advert","readreward","like","short_video","short_video_cache","short_video_classify_cache");
  }

  /**
   * Empties all twelve tables in one transaction, then compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Room's own beginTransaction is used so the deletes share a transaction with any DAO work
      // on this database and can nest inside an outer one.
      super.beginTransaction();
      // No table has foreign keys, so the delete order carries no constraint. The AUTOINCREMENT
      // counters of advert and readreward are not reset by DELETE, so new ids keep rising after a
      // clear.
      _db.execSQL("DELETE FROM `art`");
      _db.execSQL("DELETE FROM `pd`");
      _db.execSQL("DELETE FROM `video`");
      _db.execSQL("DELETE FROM `game`");
      _db.execSQL("DELETE FROM `reward`");
      _db.execSQL("DELETE FROM `collect`");
      _db.execSQL("DELETE FROM `advert`");
      _db.execSQL("DELETE FROM `readreward`");
      _db.execSQL("DELETE FROM `like`");
      _db.execSQL("DELETE FROM `short_video`");
      _db.execSQL("DELETE FROM `short_video_cache`");
      _db.execSQL("DELETE FROM `short_video_classify_cache`");
      // Only reached when all twelve deletes succeed. If any of them throws, endTransaction rolls
      // everything back and no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete. The checkpoint and VACUUM below also run in that case,
      // and then the exception carries on to the caller.
      super.endTransaction();
      // A full WAL checkpoint copies committed pages back into the main file before VACUUM. The
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. When the caller holds an outer transaction,
      // inTransaction stays true after the inner end, so the compaction is skipped and only the
      // deletes are kept.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazy, at most once creation shared by all twelve getters. Calls after the first return the
   * cached DAO without locking.
   */
  @Override
  public ArtDao getArtDao() {
    // The common path reads the volatile field without taking the lock.
    if (_artDao != null) {
      return _artDao;
    } else {
      // Locks on this database; the second null check inside stops two threads that both saw null
      // from each building a DAO. Example: threads A and B both miss the first check, A builds
      // ArtDao_Impl, and B then finds the field set and returns A's instance.
      synchronized(this) {
        if(_artDao == null) {
          // The DAO receives this database, so its queries run through the same open helper and
          // transactions as clearAllTables.
          _artDao = new ArtDao_Impl(this);
        }
        return _artDao;
      }
    }
  }

  @Override
  public PdDao getPdDao() {
    if (_pdDao != null) {
      return _pdDao;
    } else {
      synchronized(this) {
        if(_pdDao == null) {
          _pdDao = new PdDao_Impl(this);
        }
        return _pdDao;
      }
    }
  }

  @Override
  public VideoDao getVideoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  @Override
  public GameDao getGameDao() {
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new GameDao_Impl(this);
        }
        return _gameDao;
      }
    }
  }

  @Override
  public RewardDao getRewardDao() {
    if (_rewardDao != null) {
      return _rewardDao;
    } else {
      synchronized(this) {
        if(_rewardDao == null) {
          _rewardDao = new RewardDao_Impl(this);
        }
        return _rewardDao;
      }
    }
  }

  @Override
  public CollectDao getCollectDao() {
    if (_collectDao != null) {
      return _collectDao;
    } else {
      synchronized(this) {
        if(_collectDao == null) {
          _collectDao = new CollectDao_Impl(this);
        }
        return _collectDao;
      }
    }
  }

  @Override
  public AdvertDao getAdvertDao() {
    if (_advertDao != null) {
      return _advertDao;
    } else {
      synchronized(this) {
        if(_advertDao == null) {
          _advertDao = new AdvertDao_Impl(this);
        }
        return _advertDao;
      }
    }
  }

  @Override
  public ReadRewardDao getReadRewardDao() {
    if (_readRewardDao != null) {
      return _readRewardDao;
    } else {
      synchronized(this) {
        if(_readRewardDao == null) {
          _readRewardDao = new ReadRewardDao_Impl(this);
        }
        return _readRewardDao;
      }
    }
  }

  @Override
  public LikedDao getLikedDao() {
    if (_likedDao != null) {
      return _likedDao;
    } else {
      synchronized(this) {
        if(_likedDao == null) {
          _likedDao = new LikedDao_Impl(this);
        }
        return _likedDao;
      }
    }
  }

  /**
   * short_video gets its own DAO, separate from the two cache tables below, even though the three
   * tables share most of their columns.
   */
  @Override
  public ShortVideoDao getShortVideoDao() {
    if (_shortVideoDao != null) {
      return _shortVideoDao;
    } else {
      synchronized(this) {
        if(_shortVideoDao == null) {
          _shortVideoDao = new ShortVideoDao_Impl(this);
        }
        return _shortVideoDao;
      }
    }
  }

  /**
   * Each cache table has a distinct DAO class and field, so a cache DAO's statements reach only
   * the table it was built for, not the other cache table.
   */
  @Override
  public ShortVideoCacheDao getShortVideoCacheDao() {
    if (_shortVideoCacheDao != null) {
      return _shortVideoCacheDao;
    } else {
      synchronized(this) {
        if(_shortVideoCacheDao == null) {
          _shortVideoCacheDao = new ShortVideoCacheDao_Impl(this);
        }
        return _shortVideoCacheDao;
      }
    }
  }

  /**
   * Last of the twelve getters. Every field set in these getters belongs to this database object,
   * so a second database instance builds its own DAOs.
   */
  @Override
  public ShortVideoClassifyCacheDao getShortVideoClassifyCacheDao() {
    if (_shortVideoClassifyCacheDao != null) {
      return _shortVideoClassifyCacheDao;
    } else {
      synchronized(this) {
        if(_shortVideoClassifyCacheDao == null) {
          _shortVideoClassifyCacheDao = new ShortVideoClassifyCacheDao_Impl(this);
        }
        return _shortVideoClassifyCacheDao;
      }
    }
  }
}
