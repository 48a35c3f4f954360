package game3;

final class CopyStateAction implements Action {
   private LoadDataTask holder;

   CopyStateAction(LoadDataTask holder) {
      this.holder = holder;
   }

    @Override
    public final void perform() {
        // Back from the server list to the login form (mode 2) with its soft keys restored.
        LoadDataTask.getOwner(this.holder).screen.mode = 2;
        LoadDataTask.getOwner(this.holder).screen.rightCommand = LoadDataTask.getOwner(this.holder).screen.userBox.command;
        LoadDataTask.getOwner(this.holder).screen.leftCommand = LoadDataTask.getOwner(this.holder).screen.menuCommand;
        LoadDataTask.getOwner(this.holder).screen.centerCommand = LoadDataTask.getOwner(this.holder).screen.loginCommand;
    }
}
