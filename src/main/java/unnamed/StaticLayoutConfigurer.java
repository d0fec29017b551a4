package unnamed;

import android.text.StaticLayout;

/** An interface that allows to further configure the {@link StaticLayout.Builder}. */
public interface StaticLayoutConfigurer {

  /**
   * Configure the {@link StaticLayout.Builder}.
   *
   * @param staticLayoutBuilder The {@link StaticLayout.Builder} to customize.
   */
  public void configure(StaticLayout.Builder staticLayoutBuilder);
}
