/*
 * Room type converters: dates are stored as yyyy-MM-dd strings, and StatMethod values are stored
 * by their enum constant name.
 */
package convert;

import androidx.room.TypeConverter;

import com.hihonor.hm.common.report.db.entity.StatInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RoomTypeConverters {
  @TypeConverter
  public Date parseDate(String dateString) {
    Date date = null;
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    try {
      date = format.parse(dateString);
    } catch (Exception itisignore) { /* it is ignore */ }
    return date;
  }

  @TypeConverter
  public String formatDate(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
  }

  @TypeConverter
  public StatInfo.StatMethod parseStatMethod(String name) {
    // valueOf throws IllegalArgumentException for any name that is not an exact constant name.
    return StatInfo.StatMethod.valueOf(name);
  }
  
  @TypeConverter
  public String statMethodToString(StatInfo.StatMethod method) {
    return method.name();
  }
}
