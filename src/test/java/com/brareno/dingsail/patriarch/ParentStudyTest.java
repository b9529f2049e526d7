/*
 * Runs against the server that ServerTest shares across tests, on a screen 2000dp tall. Each test
 * except the tourist one stores a session for a phone straight into the app and launches it, so
 * the patriarch screen opens without the login screens. The expected values come from the server
 * itself, through post with the same token, or from the seed's math class days counted back from
 * today. Calendar checks read CalendarView's private mSchemeDates map by reflection and compare it
 * with mathDays. tapDay taps a day by working out its cell in the month grid.
 */
package com.brareno.dingsail.patriarch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.video.SeamlessPlayHelper;
import com.brareno.dingsail.helper.video.player.VideoView;
import com.brareno.dingsail.host.Device;
import com.brareno.dingsail.host.ServerTest;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.patriarch.mvp.model.ClassTypesBean;
import com.brareno.dingsail.patriarch.ui.activity.PatriarchActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseDetailActivity;
import com.brareno.dingsail.patriarch.weight.calender.Calendar;
import com.brareno.dingsail.patriarch.weight.calender.CalendarView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The parent's study tab from the app's start: the study home (showcase videos or the banner,
 * the three card lists from the child's report), the course calendar with its subjects, months,
 * marked days and a day's classes, and a class's timeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class ParentStudyTest extends ServerTest {

    /**
     * The seed's math classes of the child (days ago) and their kinds on the calendar.
     */
    private static final int[] MATH_DAYS_AGO = {23, 16, 9, 2, 1, 1};
    /**
     * Paired index by index with MATH_DAYS_AGO. The last two classes are both one day ago, so
     * yesterday holds kinds [1, 2].
     */
    private static final int[] MATH_KINDS = {0, 0, 0, 0, 1, 2};

    /**
     * Token of the stored session; post uses it to ask the server for the same data the app shows.
     */
    private String mToken;

    @Before
    public void loggedOut() {
        // Ensures launch finds only the session that storeSession writes.
        UserManager.getInstance().logout();
    }

    private Device openStudyHome(String phone) throws Exception {
        mToken = Device.storeSession(sServer, phone, 1);
        Device device = new Device();
        device.launch();
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 6000));
        device.waitMs(800);
        return device;
    }

    @Test
    public void studyHomePlaysTheShowcaseVideosAndItsCardsOpenTheirScreens() throws Exception {
        Device device = openStudyHome("13900000001");
        // This phone's school has showcase videos: the pager holds two pages and the banner is
        // gone.
        assertEquals(2, ((ViewPager) device.find("function_viewpager")).getAdapter().getCount());
        assertEquals(View.GONE, device.activity().findViewById(R.id.convenientBanner).getVisibility());
        // The report is fetched with the app's own token, so the expected counts follow whatever
        // the seed holds.
        JsonObject report = post(mToken, "appAfter/study/report").getAsJsonObject("data");
        assertEquals(report.get("classCount").getAsString(), device.text("course_tv_count_one"));
        assertEquals(report.get("studyAiCount").getAsString(), device.text("finish_tv_count_two"));
        assertEquals(report.get("scoreMax").getAsString(), device.text("grade_tv_count_one"));
        // The child's account shows the report's fourth course card (the teachers' videos).
        assertEquals(4, ((RecyclerView) device.find("study_recycler_course")).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) device.find("study_recycler_finish")).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) device.find("study_recycler_grade")).getAdapter().getItemCount());

        device.click("course_btn_one");
        assertTrue(device.screen(), device.waitFor(CourseActivity.class, 2000));
    }

    @Test
    public void leavingTheStudyHomeStopsItsShowcaseVideo() throws Exception {
        Device device = openStudyHome("13900000001");
        VideoView video = SeamlessPlayHelper.getInstance().getVideoView();
        // Waits up to 5 s for the showcase video to start. Going back must then stop it at once,
        // without any wait.
        assertTrue(device.waitUntil(video::isPlaying, 5000));
        device.back();
        assertFalse(video.isPlaying());
    }

    @Test
    public void aSchoolWithoutShowcaseVideosShowsTheBanner() throws Exception {
        // A parent from a school without showcase videos: the banner is visible with its counter
        // at the first of two, and the video controls are gone.
        Device device = openStudyHome("13700000001");
        assertEquals(View.VISIBLE, device.find("convenientBanner").getVisibility());
        assertEquals("1/2", device.text("control_count"));
        assertEquals(View.GONE, device.activity().findViewById(R.id.control_layout).getVisibility());
    }

    @Test
    public void aTouristParentSeesTheStudyHomeWithoutCards() throws Exception {
        // Without a stored session the app starts at its first screens. The privacy box, the other
        // login option and the parent role lead in as a tourist, whose course card list is empty.
        Device device = new Device();
        device.launch();
        device.waitMs(1000);
        device.back();
        device.click("privacy_checkbox");
        device.click("login_other");
        device.click("parent_role");
        device.click("role_confirm");
        assertTrue(device.screen(), device.waitFor(PatriarchActivity.class, 5000));
        device.waitMs(800);
        assertTrue(UserManager.getInstance().getUser().isTourist());
        assertEquals(0, ((RecyclerView) device.find("study_recycler_course")).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, device.find("convenientBanner").getVisibility());
    }

    @Test
    public void courseCalendarMarksTheDaysOfEachSubjectAndListsADaysClasses() throws Exception {
        Device device = openStudyHome("13900000001");
        device.click("course_btn_one");
        assertTrue(device.waitFor(CourseActivity.class, 2000));
        device.waitMs(800);
        // One tab per subject: three.
        assertEquals(3, ((TabLayout) device.find("indicator")).getTabCount());

        // Math opens on the month of its latest class, that day selected: a paper.
        YearMonth month = YearMonth.from(LocalDate.now().minusDays(1));
        // The latest math class is one day ago, so the calendar opens on yesterday's month. On the
        // 1st of March, for example, it shows February.
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", device.text("date_title"));
        // Both maps are TreeMaps of date to kinds, so equality checks every marked day and the
        // kinds on it.
        assertEquals(mathDays(month), markedDays(device));
        assertEquals("1", device.text("course_count_three"));

        YearMonth before = month.minusMonths(1);
        // Moves one month back and checks the marks there, then moves forward again so the
        // free-day search below works on the first month.
        device.click("date_left");
        device.waitMs(800);
        assertEquals(before.getYear() + "年" + before.getMonthValue() + "月", device.text("date_title"));
        assertEquals(mathDays(before), markedDays(device));
        device.click("date_right");
        device.waitMs(800);

        // A day without classes says so.
        int free = 1;
        // Takes the first day of the month that has no math class and is not after today. If the
        // month is the current one, today always qualifies, because no class is today. Otherwise
        // the month has far more days than its at most five class days, so atDay never goes past
        // the month's end.
        while (mathDays(month).containsKey(month.atDay(free).toString()) || month.atDay(free).isAfter(LocalDate.now())) {
            free++;
        }
        tapDay(device, month.atDay(free));
        assertEquals("您的孩子当天未上课喔~", device.text("empty_tv_one"));

        // English: its one class is an AI class; it opens its timeline.
        device.click("英语");
        device.waitMs(800);
        // The English tab's second kind counts one class; course_two lists it and its name opens
        // the timeline.
        assertEquals("1", device.text("course_count_two"));
        device.click("course_two");
        device.click("现在完成时");
        assertTrue(device.screen(), device.waitFor(CourseDetailActivity.class, 2000));
        device.waitMs(500);
        // The timeline holds four items; its start and end lines are found by their text.
        assertEquals(4, ((RecyclerView) device.find("course_recycler")).getAdapter().getItemCount());
        assertNotNull(device.find("16:00------开始上课"));
        assertNotNull(device.find("17:30------课程结束"));
    }

    /**
     * The days (yyyy-MM-dd) of the month with math classes, each with the kinds held that day.
     */
    private static Map<String, List<Integer>> mathDays(YearMonth month) {
        // A TreeMap gives the same sorted order as markedDays, so a failing assert prints both
        // maps in date order.
        Map<String, List<Integer>> days = new TreeMap<>();
        for (int i = 0; i < MATH_DAYS_AGO.length; i++) {
            // Counted back from today, so the expected days follow the seed whatever day the test
            // runs. LocalDate.toString gives the yyyy-MM-dd keys that markedDays also builds.
            LocalDate day = LocalDate.now().minusDays(MATH_DAYS_AGO[i]);
            if (YearMonth.from(day).equals(month)) {
                // computeIfAbsent puts classes on the same day into one list in array order, so
                // yesterday becomes [1, 2].
                days.computeIfAbsent(day.toString(), k -> new ArrayList<>()).add(MATH_KINDS[i]);
            }
        }
        return days;
    }

    /**
     * The days the calendar marks, each with the kinds of class its dots stand for.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, List<Integer>> markedDays(Device device) throws Exception {
        // Reads a private field by name; if CalendarView renames it, this throws
        // NoSuchFieldException.
        Field field = CalendarView.class.getDeclaredField("mSchemeDates");
        field.setAccessible(true);
        Map<String, List<Integer>> days = new TreeMap<>();
        for (Calendar day : ((Map<String, Calendar>) field.get(device.find("calendarView"))).values()) {
            List<Integer> kinds = new ArrayList<>();
            // Only each day's first scheme is read; its obj is cast to a list of ClassTypesBean,
            // and each class type becomes one kind.
            for (ClassTypesBean type : (List<ClassTypesBean>) day.getSchemes().get(0).getObj()) {
                kinds.add(type.getClassType());
            }
            // LocalDate.of takes months 1 to 12, so the calendar's month is taken as 1-based; a
            // 0-based month would shift every key or throw in January.
            days.put(LocalDate.of(day.getYear(), day.getMonth(), day.getDay()).toString(), kinds);
        }
        return days;
    }

    /**
     * A finger taps the day's cell on the month page.
     */
    private static void tapDay(Device device, LocalDate day) {
        // Child 1 of the calendar view is taken as the month page whose cells are tapped.
        View page = ((ViewGroup) device.find("calendarView")).getChildAt(1);
        // Builds a Sunday-first grid: getDayOfWeek runs Monday 1 to Sunday 7, and % 7 puts Sunday
        // at 0. For a month starting on Wednesday (3), day 10 gets index 3 + 9 = 12, which is row
        // 1, column 5.
        int index = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Rows = ceil((leading blanks + days) / 7). A month starting on Wednesday with 31 days
        // needs ceil(34 / 7) = 5 rows.
        int rows = (int) Math.ceil((day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.lengthOfMonth()) / 7.0);
        // Centre of the cell: with index 12 and 5 rows, x = 5.5 × width / 7 and y = 1.5 × height /
        // 5.
        float x = (index % 7 + 0.5f) * page.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * page.getHeight() / rows;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; the wait after them lets
        // the day's classes load.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        device.waitMs(300);
    }
}
