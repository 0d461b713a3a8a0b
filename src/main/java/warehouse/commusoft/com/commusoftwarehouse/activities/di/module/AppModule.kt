/*
 * Supplies local storage and background work to the graph: the Application, a private preferences
 * file, the Room database, its two DAOs, a repository wrapping each DAO, and a single-thread
 * Executor. Every provider is @Singleton, so the database and everything built on it are shared,
 * with each DAO taken from that one database and handed to its repository.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import dagger.Module
import dagger.Provides
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Singleton
import warehouse.commusoft.com.commusoftwarehouse.db.AppDatabase
import warehouse.commusoft.com.commusoftwarehouse.db.StockDao
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutDao
import warehouse.commusoft.com.commusoftwarehouse.db.StockDueOutRepository
import warehouse.commusoft.com.commusoftwarehouse.db.StockRepostory

@Module
class AppModule(private val mApplication: Application) {
    @Provides
    @Singleton
    internal fun providesApplication(): Application {
        return mApplication
    }

    @Provides
    @Singleton
    internal fun providesSharedPreferences(application: Application): SharedPreferences {
        return application.getSharedPreferences("commusoft_warehouse", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    internal fun provideDatabase(application: Application): AppDatabase {
        // If the stored schema version differs and no migration is registered, Room drops and
        // recreates the tables, so saved stock data is lost rather than the app failing to open.
        return Room.databaseBuilder(application, AppDatabase::class.java, "CommusoftWarehouse.db")
            .fallbackToDestructiveMigration()
            .build()
    }

    @Provides
    @Singleton
    internal fun provideStockDao(database: AppDatabase): StockDao {
        return database.stockDao()
    }

    @Provides
    @Singleton
    internal fun provideExecutor(): Executor {
        // One worker thread runs submitted tasks one at a time, in the order they arrive.
        return Executors.newSingleThreadExecutor()
    }

    @Provides
    @Singleton
    internal fun provideStockRepository(stockDao: StockDao): StockRepostory {
        return StockRepostory(stockDao)
    }

    @Provides
    @Singleton
    internal fun provideStockDueOutDao(database: AppDatabase): StockDueOutDao {
        return database.stockdueoutDao()
    }

    @Provides
    @Singleton
    internal fun providesStockDueOutEngineer(stockDueOutDao: StockDueOutDao): StockDueOutRepository {
        return StockDueOutRepository(stockDueOutDao)
    }
}
