/*
 * Sets the RestAPI and SharedPreferences fields of a BottomSheetBaseFragment. It does this either
 * through injectMembers or through the two static setters, which the filter-fragment injectors in
 * this package call directly with their own subclasses.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.fragments;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import warehouse.commusoft.com.commusoftwarehouse.activities.api.RestAPI;
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IView;
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.BaseViewModel;

/**
 * T only mirrors the fragment's view-model bound; no injection step reads or creates a T.
 */
public final class BottomSheetBaseFragment_MembersInjector<T extends BaseViewModel<IView>> implements MembersInjector<BottomSheetBaseFragment<T>> {
  private final Provider<RestAPI> restApiProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BottomSheetBaseFragment_MembersInjector(Provider<RestAPI> restApiProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.restApiProvider = restApiProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static <T extends BaseViewModel<IView>> MembersInjector<BottomSheetBaseFragment<T>> create(
      Provider<RestAPI> restApiProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BottomSheetBaseFragment_MembersInjector<T>(restApiProvider, sharedPreferencesProvider);
  }

  /**
   * RestAPI is fetched before SharedPreferences, but neither setter reads the other field, so
   * swapping the two lines would not change the result.
   */
  @Override
  public void injectMembers(BottomSheetBaseFragment<T> instance) {
    injectRestApi(instance, restApiProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * The field is assigned directly, so restApi must stay visible to this package; making it
   * private would break this setter and every injector that reuses it.
   */
  public static <T extends BaseViewModel<IView>> void injectRestApi(
      BottomSheetBaseFragment<T> instance, RestAPI restApi) {
    instance.restApi = restApi;
  }

  public static <T extends BaseViewModel<IView>> void injectSharedPreferences(
      BottomSheetBaseFragment<T> instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
