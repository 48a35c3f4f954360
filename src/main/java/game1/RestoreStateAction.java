/*
 * Callback that puts the LoadGameTask owner's screen back to state 2. It sets activeKey to the
 * input field's closeKey and restores the right and center soft keys from their saved copies.
 * Every access goes through LoadGameTask.getOwner.
 */
package game1;

final class RestoreStateAction implements Callback {
	private LoadGameTask owner;

	RestoreStateAction(LoadGameTask loadGameTask) {
		this.owner = loadGameTask;
	}

	@Override
	public final void execute() {
		LoadGameTask.getOwner(this.owner).screen.state = 2;
		LoadGameTask.getOwner(this.owner).screen.activeKey = LoadGameTask.getOwner(this.owner).screen.inputField.closeKey;
		LoadGameTask.getOwner(this.owner).screen.rightSoftKey = LoadGameTask.getOwner(this.owner).screen.savedRightKey;
		LoadGameTask.getOwner(this.owner).screen.centerSoftKey = LoadGameTask.getOwner(this.owner).screen.savedCenterKey;
	}
}
