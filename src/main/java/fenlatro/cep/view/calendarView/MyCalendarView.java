/*
 * Extends the library CalendarView with private helpers that relate the week currently shown to
 * the month on display, in order to count week rows to the next or previous month. The helpers
 * read the displayed month from the middle entry of getCurrentMonthCalendars, collect that list's
 * entries in that month, and compare them with getCurrentWeekCalendars. Week numbering inside a
 * month is delegated to CalendarUtil.getWeekFromDayInMonth. The scroll overrides only call the
 * base class.
 */
package fenlatro.cep.view.calendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import fenlatro.mvp.applibrary.view.calendarview.Calendar;
import fenlatro.mvp.applibrary.view.calendarview.CalendarUtil;
import fenlatro.mvp.applibrary.view.calendarview.CalendarView;

public class MyCalendarView extends CalendarView {
    public MyCalendarView(Context context) {
        super(context);
    }

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollToNext() {
        super.scrollToNext();
    }

    @Override
    public void scrollToPre() {
        super.scrollToPre();
    }

    private int getWeekCountDistanceToNextMonth() {
        return getWeekCountDistanceToMonth(true);
    }

    private int getWeekCountDistanceToLastMonth() {
        return getWeekCountDistanceToMonth(false);
    }


    private int  getWeekCountDistanceToMonth(boolean isNext) {
        int result=1;
        List<Calendar> calendars = getCurrentMonthCalendars();
        if(calendars!=null &&calendars.size()>0)
        {
            // The middle entry is used to identify the displayed month, since entries at either
            // end of the list may belong to neighbouring months.
            int position=calendars.size()/2;
            Calendar calendar = calendars.get(position);
            int currentMonth = calendar.getMonth();
            List<Calendar> calendarsInCurrentMonth=new ArrayList<>();
            // 获得当前月的calender
            List<Calendar> curruntMonthCalendars = getCurrentMonthCalendars();
            for (int index=0;index<curruntMonthCalendars.size();index++){
                Calendar item = curruntMonthCalendars.get(index);
                if(currentMonth == item.getMonth()) {
                    calendarsInCurrentMonth.add(item);
                }
            }
            int dayCountInCalendarCountInCurrentMonth = calendarsInCurrentMonth.size();
            // Null comes back here when the week list is empty; Log.d takes the string
            // concatenation, which prints it as "null".
            Integer week = getWeekFromDayInMonth(currentMonth);
            Log.d("ffffffff", "weekFromDayInMonth: " +week );

            // Only when looking backwards and the month has entries is the week of the previous
            // month's last day looked up.
            if(dayCountInCalendarCountInCurrentMonth>0 && !isNext) {
                // 查上个月最后一天所在的周
                Integer weekFromDayInLastMonth = getWeekFromDayInLastMonth(calendarsInCurrentMonth);
            }
        }
        return result;
    }


    /**
     * Returns null for an empty week list. Otherwise it finds the first week entry in month and
     * passes that entry with its index in the week plus one. Example: if indices 0 to 2 belong to
     * April and May starts at index 3, a call for May passes the index-3 entry with 4. If no entry
     * matches, the first entry is passed with 1.
     */
    private Integer getWeekFromDayInMonth ( int month) {
        if(getCurrentWeekCalendars()==null||getCurrentWeekCalendars().size()<=0){
            return null;
        }
        Calendar calendar = getCurrentWeekCalendars().get(0);
        int day = 0;
        if (calendar.getMonth() == month) {
            day=0;
        }else{
            List<Calendar> calendars = getCurrentWeekCalendars();
            for (int index=0;index<calendars.size();index++){
                Calendar item = calendars.get(index);
                if(month==item.getMonth()) {
                    day=index;
                    calendar=item;
                    break;
                }
            }
        }

        return CalendarUtil.getWeekFromDayInMonth(calendar,day+1);
    }

    private Integer getWeekFromDayInLastMonth ( List<Calendar> calendarsInCurrentMonth) {
        if(calendarsInCurrentMonth!=null&& calendarsInCurrentMonth.size()>0)
        {
            // The first entry of the month is handed to CalendarUtil.getPreCalendar, and the week
            // is computed from the returned calendar's own day number.
            Calendar item=calendarsInCurrentMonth.get(0);
            Calendar preCalendar = CalendarUtil.getPreCalendar(item);
            return  CalendarUtil.getWeekFromDayInMonth(preCalendar, preCalendar.getDay());
        }
        return null;
    }

    /**
     * Counts the week rows between the current week and the next or previous month by rounding a
     * day count up to whole weeks. It returns 1 when either the month or the week list is empty.
     */
    private int getWeekCountDistanceToMonthBak(boolean isNext) {
        List<Calendar> calendars = getCurrentMonthCalendars();
        if(calendars!=null && calendars.size()>0)
        {
            int position=calendars.size()/2;
            Calendar calendar = calendars.get(position);
            int currentMonth = calendar.getMonth();
            List<Calendar> calendarsInCurrentMonth=new ArrayList<>();
            // 获得当前月的calender
            List<Calendar> curruntMonthCalendars = getCurrentMonthCalendars();
            for (int index=0;index<curruntMonthCalendars.size();index++){
                Calendar item = curruntMonthCalendars.get(index);
                if(currentMonth == item.getMonth()) {
                    calendarsInCurrentMonth.add(item);
                }
            }
            int dayCountInCalendarCountInCurrentMonth = calendarsInCurrentMonth.size();
            // dayFromInCurrentWeek is the day of month of the first week entry in the displayed
            // month. It stays 0 when the week has no such entry.
            if(getCurrentWeekCalendars()!=null&&getCurrentWeekCalendars().size()>0) {
                Calendar currentCalendarInWeek = getCurrentWeekCalendars().get(0);
                int dayFromInCurrentWeek=0;
                if (currentCalendarInWeek.getMonth() == currentMonth) {
                    dayFromInCurrentWeek=currentCalendarInWeek.getDay();
                }else{
                    for (Calendar item:getCurrentWeekCalendars() ) {
                        if(currentMonth==item.getMonth()) {
                            dayFromInCurrentWeek = item.getDay();
                            break;
                        }
                    }
                }
                // Going forward counts the days left after that day, and going back counts the day
                // itself. For a 31-day month with the week starting on day 10, forward gives 21
                // and back gives 10. With no matching entry, forward counts the whole month and
                // back gives 0.
                if (isNext){
                    dayCountInCalendarCountInCurrentMonth -= dayFromInCurrentWeek;
                }else {
                    dayCountInCalendarCountInCurrentMonth = dayFromInCurrentWeek;
                }
                // Ceiling division by 7: 21 gives 3 exactly, 10 gives 10/7+1 = 2, and 0 gives 0.
                return (dayCountInCalendarCountInCurrentMonth % 7 > 0) ? (dayCountInCalendarCountInCurrentMonth / 7 + 1)
                        : dayCountInCalendarCountInCurrentMonth / 7;
            }
        }
        return 1;
    }

}
