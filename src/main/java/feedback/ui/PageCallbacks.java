/*
 * Callbacks for showing a paged form, displaying a page, jumping to a step and closing.
 */
package feedback.ui;

import androidx.fragment.app.FragmentManager;

import com.lorrovia.sdk.ubform.sdk.page.model.PageModel;

public interface PageCallbacks {
  void showIn(FragmentManager fragmentManager);

  void showPage(PageModel pageModel);

  void goToStep(int i);

  void close();
}
