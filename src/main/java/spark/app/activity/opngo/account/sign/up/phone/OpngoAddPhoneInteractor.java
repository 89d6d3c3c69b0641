/*
 * Contract for sending updated account details and reporting the result through a success or an
 * error callback.
 */
package spark.app.activity.opngo.account.sign.up.phone;

public interface OpngoAddPhoneInteractor {
  void updateAccount(CharSequence contactEmail, CharSequence login, CharSequence name,
      CharSequence surname, CharSequence phone, OnUpdateAccountListener listener);

  interface OnUpdateAccountListener {
    void onUpdateAccountSuccess();

    void onUpdateAccountError(String error);
  }
}
