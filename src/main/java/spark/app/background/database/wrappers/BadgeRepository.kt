/*
 * Runs badge DAO calls off the main thread. Writes and full reads run in AsyncTasks, and each
 * task's onPostExecute calls an optional listener on the main thread. Id lookups instead go
 * through an RxJava Single subscribed on the io scheduler. The two clear methods chain tasks: a
 * read task loads every badge, then its callback starts a delete task with that list. A null
 * listener still lets the work run, but nobody is told when it finishes.
 */
package spark.app.background.database.wrappers

import android.os.AsyncTask
import com.spark.network.models.database.entities.Badge
import hu.akarnokd.rxjava2.consumers.SingleConsumers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import spark.app.background.database.SparkDatabase

class BadgeRepository(
    private val database: SparkDatabase
) {

    /**
     * Completion is reported on the main thread only after every badge is inserted.
     */
    fun addUserBadges(listener: AddUserBadgesListener? = null, vararg badges: Badge) {
        AddUserBadgesAsyncTask(database, listener).execute(*badges)
    }

    fun clearUserBadges(listener: ClearUserBadgesListener? = null) {
        // The delete task starts only from the read task's callback, so it works on the badges as
        // they stood when read. Passing false removes every badge except combinable ones in the
        // "GENERAL" municipality.
        GetAllUserBadgesAsyncTask(database, object: GetAllUserBadgesListener {
            override fun onAllUserBadgesAvailable(userBadges: List<Badge>) {
                ClearUserBadgesAsyncTask(database, listener, false).execute(*userBadges.toTypedArray())
            }
        }).execute()
    }

    /**
     * Same chain as clearUserBadges, but with preserveCombinable true, so only non-combinable
     * badges are deleted.
     */
    fun clearNonCombinableUserBadges(listener: ClearUserBadgesListener? = null) {
        GetAllUserBadgesAsyncTask(database, object: GetAllUserBadgesListener {
            override fun onAllUserBadgesAvailable(userBadges: List<Badge>) {
                ClearUserBadgesAsyncTask(database, listener, true).execute(*userBadges.toTypedArray())
            }
        }).execute()
    }

    fun removeUserBadges(listener: RemoveUserBadgesListener? = null, vararg badges: Badge) {
        RemoveUserBadgesAsyncTask(database, listener).execute(*badges)
    }

    fun getAllUserBadges(listener: GetAllUserBadgesListener?) {
        GetAllUserBadgesAsyncTask(database, listener).execute()
    }

    fun getAllUserBadgeIds(listener: GetAllUserBadgeIdsListener?) {
        // Only this method holds the CompositeDisposable, so the subscription runs until the query
        // emits or fails. No observeOn is applied, so the listener is not routed to the main
        // thread the way the AsyncTask callbacks are.
        val disposable = CompositeDisposable()
        SingleConsumers.subscribeAutoDispose(
            getAllUserBadgeIdsSingle(),
            disposable,
            Consumer { userBadges ->
                listener?.onAllUserBadgeIdsAvailable(userBadges)
            },
            Consumer {
                // On any query error the listener still gets a value: a one-element array holding
                // 0, the same result as an empty badge table.
                listener?.onAllUserBadgeIdsAvailable(
                    JSONArray().apply {
                        put(0)
                    }
                )
            })
    }

    fun getAllUserBadgeIdsSingle(): Single<JSONArray> {
        return database.badgeDao()
            .getAllUserBadgesSingle()
            .subscribeOn(Schedulers.io())
            .map { userBadges ->
                JSONArray().apply {
                    userBadges.forEach { userBadge ->
                        put(userBadge.bId)
                    }
                    // A 0 is always appended after the real ids. For example, badges with bId 4
                    // and 9 give [4,9,0], and no badges give [0].
                    put(0)
                }
            }
    }

    fun getAllUserBadgesSingle() =
        database.badgeDao()
            .getAllUserBadgesSingle()
            .subscribeOn(Schedulers.io())

    private class AddUserBadgesAsyncTask(
        private val database: SparkDatabase,
        private val listener: AddUserBadgesListener?
    ) : AsyncTask<Badge, Unit, Unit>() {

        // Each badge is a separate DAO call, so a failure partway leaves the earlier badges
        // inserted.
        override fun doInBackground(vararg badges: Badge) {
            badges.forEach { badge ->
                database.badgeDao().addUserBadge(badge)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            listener?.onAddUserBadgesComplete()
        }
    }

    interface AddUserBadgesListener {
        fun onAddUserBadgesComplete()
    }

    private class ClearUserBadgesAsyncTask(
        private val database: SparkDatabase,
        private val listener: ClearUserBadgesListener?,
        private val preserveCombinable: Boolean
    ) : AsyncTask<Badge, Unit, Unit>() {

        override fun doInBackground(vararg badges: Badge) {
            val badgeDao = database.badgeDao()
            // Combinable badges are kept when preserving them or when they belong to "GENERAL"
            badges
                .filter { badge ->
                    !badge.combinable || (!preserveCombinable && "GENERAL" != badge.municipalityId)
                }
                .forEach { badge ->
                    badgeDao.removeUserBadge(badge.bId)
                }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            listener?.onClearUserBadgesComplete()
        }
    }

    interface ClearUserBadgesListener {
        fun onClearUserBadgesComplete()
    }

    private class RemoveUserBadgesAsyncTask(
        private val database: SparkDatabase,
        private val listener: RemoveUserBadgesListener?
    ) : AsyncTask<Badge, Unit, Unit>() {

        override fun doInBackground(vararg badges: Badge) {
            badges.forEach { badge ->
                database.badgeDao().removeUserBadge(badge.bId)
            }
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            listener?.onRemoveUserBadgesComplete()
        }
    }

    interface RemoveUserBadgesListener {
        fun onRemoveUserBadgesComplete()
    }

    private class GetAllUserBadgesAsyncTask(
        private val database: SparkDatabase,
        private val listener: GetAllUserBadgesListener?
    ) : AsyncTask<Unit, Unit, List<Badge>>() {

        /**
         * The blocking DAO read runs on the background thread, and the list is handed to
         * onPostExecute, which runs on the main thread.
         */
        override fun doInBackground(vararg p0: Unit): List<Badge> = database.badgeDao().getAllUserBadges()

        override fun onPostExecute(userBadges: List<Badge>) {
            super.onPostExecute(userBadges)
            listener?.onAllUserBadgesAvailable(userBadges)
        }
    }

    interface GetAllUserBadgesListener {
        fun onAllUserBadgesAvailable(userBadges: List<Badge>)
    }

    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda, unlike the other listener
     * interfaces here.
     */
    fun interface GetAllUserBadgeIdsListener {
        fun onAllUserBadgeIdsAvailable(userBadges: JSONArray)
    }

}
