package com.brareno.dingsail.manager;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brareno.dingsail.App;
import com.brareno.dingsail.mvp.modal.News;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;

import java.util.List;

/**
 * Holds one Room database per user id, named "news_" + id, e.g. id 7 opens "news_7".
 */
public final class NewsManager {

    //数据库更新1-2
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Adds _shareUrl so version 1 files keep their rows. The target version 2 must match
            // the version declared on NewsDatabase.
            database.execSQL("alter table _news add _shareUrl text");
        }
    };

    private static volatile NewsManager sNewsManager;

    private long mId;

    private final NewsDatabase mDatabase;

    /**
     * Every construction clears all tables, so cached news and unread counts last only as long as
     * this instance.
     */
    private NewsManager(long id) {

        mId = id;

        // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing.
        mDatabase = Room.databaseBuilder(App.shared(), NewsDatabase.class, "news_" + id)
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                .build();

        //新用户清空数据
        mDatabase.clearAllTables();

    }

    /**
     * Null until init has been called.
     */
    public static NewsManager getInstance() {
        return sNewsManager;
    }

    public static void init(long id) {

        // The same id returns without reopening or clearing anything. A different id closes the
        // old database before the new one is opened.
        if (sNewsManager != null && sNewsManager.mId == id) {
            return;
        }

        synchronized (NewsManager.class) {

            if (sNewsManager != null) {
                sNewsManager.close();
            }

            sNewsManager = new NewsManager(id);

        }

    }

    private void close() {
        mDatabase.close();
    }

    public List<News> getLocalNews(long categoryId, long subCategoryId) {
        return mDatabase.getNewsDao()
                .queryLocalNews(categoryId, subCategoryId);
    }

    public void insert(News n) {
        mDatabase.getNewsDao().insert(n);
    }

    public void updateRead(News n) {

        // Items already marked read skip the query.
        if (n.isRead()) return;

        List<Integer> num = mDatabase.getNewsDao()
                .queryRead(n.getId(), n.getCategoryId(), n.getSubCategoryId());

        // When no row matches, the object's flag is left unchanged.
        if (!num.isEmpty()) {
            n.setRead(num.get(0));
        }
    }

    public void read(long id, long categoryId, long subCategoryId) {

        List<Integer> num = mDatabase.getNewsDao()
                .queryRead(id, categoryId, subCategoryId);

        if (num.isEmpty()) return;

        // Updates only on the 0 to 1 change, so reading one item repeatedly lowers its
        // subcategory's unread count once.
        if (num.get(0) == 0) {
            mDatabase.getNewsDao().updateNews(id, categoryId, subCategoryId);
            mDatabase.getNewsSubCategoryDao().updateReadCount(categoryId, subCategoryId);
        }

    }

    public boolean updateRead(long id, long categoryId, long subCategoryId) {

        List<Integer> num = mDatabase.getNewsDao()
                .queryRead(id, categoryId, subCategoryId);
        // False when the row does not exist as well as when it is unread.
        return !num.isEmpty() && num.get(0) == 1;

    }

    public void updateSubCategory(NewsSubCategory nsc) {

        List<Integer> num = mDatabase.getNewsSubCategoryDao()
                .queryRead(nsc.getCategoryId(), nsc.getId());

        if (!num.isEmpty()) {
            nsc.setUnread(num.get(0));
        }

    }

    public void insert(NewsSubCategory nsc) {
        mDatabase.getNewsSubCategoryDao().insert(nsc);
    }

    /**
     * Sum of unread counts over all stored subcategories.
     */
    public int getUnreadCount() {
        return mDatabase.getNewsSubCategoryDao().allUnreadCount();
    }

    @androidx.room.Dao
    abstract static class NewsDao {

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        abstract void insert(News n);

        @Query("select * from _news where _category_id=:categoryId and _sub_category_id=:subCategoryId order by _id desc")
        abstract List<News> queryLocalNews(long categoryId, long subCategoryId);

        @Query("select _read from _news where _id=:id and _category_id=:categoryId and _sub_category_id=:subCategoryId")
        abstract List<Integer> queryRead(long id, long categoryId, long subCategoryId);

        @Query("update _news set _read=1 where _id=:id and _category_id=:categoryId and _sub_category_id=:subCategoryId")
        abstract void updateNews(long id, long categoryId, long subCategoryId);

    }

    @androidx.room.Dao
    abstract static class NewsSubCategoryDao {

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        abstract void insert(NewsSubCategory nsc);

        @Query("select _un_read_count from _sub_category where _category_id=:categoryId and _sub_category_id=:subCategoryId")
        abstract List<Integer> queryRead(long categoryId, long subCategoryId);

        @Query("update _sub_category set _un_read_count=_un_read_count-1 where _category_id=:categoryId and _sub_category_id=:subCategoryId")
        abstract void updateReadCount(long categoryId, long subCategoryId);

        @Query("select sum(_un_read_count) from _sub_category")
        abstract int allUnreadCount();

    }

    @Database(entities = {News.class, NewsSubCategory.class}, version = 2, exportSchema = false)
    abstract static class NewsDatabase extends RoomDatabase {

        abstract NewsDao getNewsDao();

        abstract NewsSubCategoryDao getNewsSubCategoryDao();
    }

}
