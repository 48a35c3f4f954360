/*
 * Callback that switches the screen reached through LoadTaskRunnable.getParent to mode 2, makes
 * the input field's right command active, and puts back the saved right and center commands.
 */
package game4;

final class ResetStateAction implements Callback
{

  public final void run()
  {
    LoadTaskRunnable.getParent(owner).screen.mode = 2;
    LoadTaskRunnable.getParent(owner).screen.activeCommand = LoadTaskRunnable.getParent(owner).screen.inputField.rightCommand;
    LoadTaskRunnable.getParent(owner).screen.rightCommand = LoadTaskRunnable.getParent(owner).screen.savedRightCommand;
    LoadTaskRunnable.getParent(owner).screen.centerCommand = LoadTaskRunnable.getParent(owner).screen.savedCenterCommand;
  }

  ResetStateAction(LoadTaskRunnable battle)
  {
    super();
    owner = battle;
  }

  private LoadTaskRunnable owner;
}
