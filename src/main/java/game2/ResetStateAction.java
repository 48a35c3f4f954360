/*
 * Puts the owning screen back in mode 2 and restores its selected item from backup and its
 * position from savedX and savedY. Each access finds the owner again through
 * LoadGameTask.getOwner.
 */
package game2;

final class ResetStateAction implements Command {

    private LoadGameTask task;

    ResetStateAction(final LoadGameTask task) {
        this.task = task;
    }

    @Override
    public final void run() {

        LoadGameTask.getOwner(task).screen.mode = 2;
        LoadGameTask.getOwner(task).screen.selectedItem = LoadGameTask.getOwner(task).screen.backup.selectedItem;
        LoadGameTask.getOwner(task).screen.posX = LoadGameTask.getOwner(task).screen.savedX;
        LoadGameTask.getOwner(task).screen.posY = LoadGameTask.getOwner(task).screen.savedY;
    }

}
