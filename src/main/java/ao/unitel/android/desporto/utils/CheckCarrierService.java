/*
 * Service that fetches a carrier name from a remote JSON endpoint and reports whether it contains
 * "tmn" to a registered client callback. A start request runs the check with destroyService true.
 * A bound client can call sync through the binder to rerun the check without the service stopping
 * itself. The download runs through a pooled task, and its callback parses the reply on a second
 * AsyncTask registered with AsyncTaskController, so onDestroy can cancel it. The result goes to
 * the binder, which forwards it to the client's ISetIsWalledGardenCarrier.
 */
package ao.unitel.android.desporto.utils;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import ao.unitel.android.desporto.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCarrierService extends LeagueService {

	private LocalBinder binder;

	@Override
	public IBinder onBind(Intent arg0) {
		super.onBind(arg0);
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new LocalBinder();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		serviceSync(true);
	}

	private void yasync(final boolean destroyService) {
		String link = getString(R.string.services_check_carrier);
		DownloadJSONTask task = TasksPool.getInstance().getDownloadJSONTask(link, this, null);
		// RESPONSE
		task.setCallBackAction(new ICallbackAction<DownloadJSONTask, JSONObject>() {
			@Override
			public void callback(DownloadJSONTask task, final JSONObject json) {

				// On a null reply nothing more happens: no result reaches the client and stopSelf
				// is not called.
				if (json != null) {
							AsyncTask<Void, Void, Boolean> tarefa = AsyncTaskController.getTask(CheckCarrierService.this, 
										new AsyncTask<Void, Void, Boolean>() {
								
											@Override
											protected Boolean doInBackground(Void... params) {
												try {
													if (json != null) {
														// Expects {"getCarrierByRefereeResponse":
														// {"getCarrierByRefereeResult": "..."}}; a missing
														// key throws JSONException, which is caught, and the
														// result is false. The match ignores case, so "TMN"
														// counts the same as "tmn".
														String carrier = json.getJSONObject("getCarrierByRefereeResponse").getString("getCarrierByRefereeResult");
														if (carrier !=  null && carrier.toLowerCase().contains("tmn")) {
															return true;
														}
													}

												} catch (JSONException e) {
												}
												return false;
											}

											@Override
											protected void onPostExecute(Boolean result) {
												super.onPostExecute(result);
												// Only a false result can stop the service; a true
												// result leaves it running.
												if (result != null && result && binder != null) {
													binder.setWalledGardenCarrier(true);
												} else {
													if (binder != null) {
														binder.setWalledGardenCarrier(false);
													}
													// destroyService is false for binder-driven syncs,
													// so those never stop the service.
													if (destroyService) {
														CheckCarrierService.this.stopSelf();
													}
												}
											}

										});
							tarefa.execute();
				}
			}

		});

		// An AsyncTask can be executed only once, so the task is started only while its status is
		// still PENDING.
		if (AsyncTask.Status.PENDING.equals(task.getStatus())) {
			task.execute(link);
		}
	}

	private void serviceSync(boolean destroyService) {
		yasync(destroyService);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the parsing tasks registered under this class, so a pending one does not report
		// after the service is gone.
		AsyncTaskController.stopAsyncTasks(this);
	}

	public interface ISetIsWalledGardenCarrier {
		void setIsWalledGardenCarrier(boolean iswalledgardencarrier);
	}

	public interface ISyncService {
		void registerCallback(ISetIsWalledGardenCarrier iswalledgardencarrier);

		void sync();
	}

	/**
	 * Binder returned from onBind; it holds the client's callback and relays each carrier result
	 * to it.
	 */
	private class LocalBinder extends Binder implements ISyncService {

		ISetIsWalledGardenCarrier walledGardenCarrier;

		@Override
		public void sync() {
			serviceSync(false);
		}

		@Override
		public void registerCallback(ISetIsWalledGardenCarrier walledGardenCarrier) {
			// Locks on the incoming callback object rather than the binder, so this and
			// setWalledGardenCarrier synchronize on whichever callback is current.
			synchronized (walledGardenCarrier) {
				this.walledGardenCarrier = walledGardenCarrier;
			}
		}

		public void setWalledGardenCarrier(boolean iswalledcarrier) {
			// A result that arrives before any client has registered is dropped.
			if (walledGardenCarrier != null) {
				synchronized (walledGardenCarrier) {
					this.walledGardenCarrier.setIsWalledGardenCarrier(iswalledcarrier);
				}
			}
		}
	}

}
