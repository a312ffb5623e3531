package schedule;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.microservice.WorkScheduleDto;

/**
 * The look of a work schedule card by its type (route plan, PJP, tour), and its action buttons.
 */
final class WorkScheduleCardHelper {
    private WorkScheduleCardHelper() {
    }

    /**
     * A card's background and icon drawables, its accent colour and its type label.
     */
    static final class CardStyle {
        final int backgroundRes;
        final int iconRes;
        final int colorRes;
        final String label;

        CardStyle(int backgroundRes, int iconRes, int colorRes, String label) {
            this.backgroundRes = backgroundRes;
            this.iconRes = iconRes;
            this.colorRes = colorRes;
            this.label = label;
        }
    }

    /**
     * ROUTE_PLAN, PJP and TOUR each have their own style; any other type gets the route plan's.
     */
    static CardStyle getStyle(Context context, WorkScheduleDto schedule) {
        String type = schedule == null ? null : schedule.getWorkScheduleType();
        if ("PJP".equalsIgnoreCase(type)) {
            return new CardStyle(R.drawable.bg_work_schedule_pjp, android.R.drawable.ic_menu_agenda,
                    R.color.colorWorkSchedulePjp, context.getString(R.string.work_schedule_type_pjp));
        }
        if ("TOUR".equalsIgnoreCase(type)) {
            return new CardStyle(R.drawable.bg_work_schedule_tour, android.R.drawable.ic_menu_directions,
                    R.color.colorWorkScheduleTour, context.getString(R.string.work_schedule_type_tour));
        }
        return new CardStyle(R.drawable.bg_work_schedule_route, android.R.drawable.ic_menu_mylocation,
                R.color.colorWorkScheduleRoute, context.getString(R.string.work_schedule_type_route));
    }

    /**
     * Replaces the layout's buttons with one per given action (project, market, distributor); a
     * null action gets no button, so a recycled card keeps none of the previous row's buttons.
     */
    static void bindActions(Context context, LinearLayout layout, CardStyle style,
                            View.OnClickListener projectAction, View.OnClickListener marketAction,
                            View.OnClickListener distributorAction) {
        layout.removeAllViews();
        addAction(context, layout, style, R.string.work_schedule_action_project, projectAction);
        addAction(context, layout, style, R.string.work_schedule_action_market, marketAction);
        addAction(context, layout, style, R.string.work_schedule_action_distributor, distributorAction);
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private static void addAction(Context context, LinearLayout layout, CardStyle style, int textRes,
                                  View.OnClickListener action) {
        if (action == null) {
            return;
        }
        Button button = new Button(context);
        button.setText(textRes);
        button.setBackgroundResource(style.backgroundRes);
        button.setOnClickListener(action);
        layout.addView(button);
    }
}
