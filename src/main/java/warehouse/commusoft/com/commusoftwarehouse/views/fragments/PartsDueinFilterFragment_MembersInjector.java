/*
 * Injects only RestAPI and SharedPreferences into PartsDueinFilterFragment. It reuses the static
 * setters of BottomSheetBaseFragment_MembersInjector, so this fragment receives the two fields its
 * bottom-sheet base declares and none of the executor or repository fields.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;

public final class PartsDueinFilterFragment_MembersInjector implements MembersInjector<PartsDueinFilterFragment> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PartsDueinFilterFragment_MembersInjector(Provider<RestAPI> restApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.restApiProvider = restApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PartsDueinFilterFragment> create(
      Provider<RestAPI> restApiProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PartsDueinFilterFragment_MembersInjector(restApiProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PartsDueinFilterFragment instance) {
    // Passing the fragment to the generic setter requires PartsDueinFilterFragment to be a
    // BottomSheetBaseFragment subtype, and T is inferred from that supertype.
    BottomSheetBaseFragment_MembersInjector.injectRestApi(instance, restApiProvider.get());
    BottomSheetBaseFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }
}
