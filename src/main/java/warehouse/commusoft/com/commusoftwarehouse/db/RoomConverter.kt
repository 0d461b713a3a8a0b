package warehouse.commusoft.com.commusoftwarehouse.db

/**
 * Room's type converters for AppDatabase. Every column the stored entities keep is a plain SQLite
 * type, so no mapping is needed yet.
 */
class RoomConverter
