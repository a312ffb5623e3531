/*
 * Tells the user about new pending expense claims. checkPendingClaims needs VIEW_EXPENSE_CLAIM. It
 * starts an ExpenseClaimListTask for the current user's pending claims dated now. The task calls
 * notifyPendingClaims when it finishes. That method compares the returned claim IDs with the CSV
 * of IDs saved in preferences by the last run. It posts one notification counting the IDs not seen
 * before, then overwrites the saved CSV with the current IDs.
 */
package app.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import loader.ApiResponse;
import loader.ErrorResponse;
import app.claim.ExpenseClaimListTask;
import enums.ClaimStatus;
import enums.ViewPermission;
import logging.Logger;
import ui.model.ExpenseClaimRequest;
import utils.CollectionUtils;
import utils.PrefStore;

public class ExpenseClaimNotifier {
    public static List<Long> getPendingIds(Context context) {
        // Same preference key that savePendingIds writes. It is null before the first save.
        String pendingIds = PrefStore.getString(context, "pref_expense_claim_pending_id_list_csv", null);
        return CollectionUtils.csvToLongList(pendingIds);
    }

    private static void notifyPendingClaims(Context context, ApiResponse response) {
        try {
            Object body = response.getData();

            // An error body throws into the catch below. That skips savePendingIds, so the
            // previously saved IDs stay as they were.
            if (body instanceof ErrorResponse) {
                throw new Exception();
            }

            // Unchecked cast. A body of any other type throws ClassCastException, which the catch
            // below swallows.
            List<ExpenseClaimDTO> expenseClaimList = (List<ExpenseClaimDTO>) response.getData();
            List<Long> pendingIds = new ArrayList<>();

            if (CollectionUtils.isNotEmpty(expenseClaimList)) {
                for (ExpenseClaimDTO expenseClaim : expenseClaimList) {
                    if (expenseClaim == null)
                        continue;

                    // Null claims and claims without an ID are left out of both the comparison and
                    // the saved list.
                    if (expenseClaim.getId() != null)
                        pendingIds.add(expenseClaim.getId());
                }
            }

            // Only claims not seen in the previous check count as new
            Set<Long> newClaims = new HashSet<>(pendingIds);
            // Example: saved [1, 2] and fetched [2, 3] leave {3}, so the notification says "1
            // new". The save then stores [2, 3]. Claim 1 is forgotten and would count as new if it
            // came back.
            List<Long> savedPendingIds = getPendingIds(context);
            if (CollectionUtils.isNotEmpty(savedPendingIds)) {
                for (Long savedId : savedPendingIds) {
                    newClaims.remove(savedId);
                }
            }

            Logger.log("new pending expense claim: " + newClaims.size());
            if (!newClaims.isEmpty()) {
                Intent intent = new Intent(context, ExpenseClaimMonthlyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("TYPE", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // added only there.
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, intent,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Pending Expense Claim")
                        .setContentText(newClaims.size() + " new " + "Pending Expense Claim")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                helpers.NotificationHelper.createChannel(context);
                // Using the current time as the ID gives each notification its own slot instead of
                // replacing the last one.
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // Saved even when nothing is new, so claims that are no longer pending drop out of the
            // stored list.
            savePendingIds(context, pendingIds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void savePendingIds(Context context, List<Long> pendingIds) {
        PrefStore.putString(context, "pref_expense_claim_pending_id_list_csv", CollectionUtils.toCsv(pendingIds));
    }

    public static void checkPendingClaims(Context context) {
        if (!PermissionUtils.hasPermission(context, ViewPermission.VIEW_EXPENSE_CLAIM))
            return;

        ExpenseClaimRequest criteria = new ExpenseClaimRequest();
        Long userId = RoleChecker.getUserId(context);
        criteria.setUserId(userId);
        criteria.setApproveFilter(ClaimStatus.PENDING.getName());
        criteria.setDate(Calendar.getInstance());

        // The task runs asynchronously with no progress UI. The result arrives only through this
        // callback.
        ExpenseClaimListTask dataTask = new ExpenseClaimListTask(context, (ApiResponse response) -> notifyPendingClaims(context, response));
        dataTask.setCriteria(criteria);
        dataTask.setShowProgress(false);
        dataTask.execute();
    }
}
