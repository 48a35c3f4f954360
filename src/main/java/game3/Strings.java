package game3;

/**
 * The game's texts, one static method each. Texts is this class's other name.
 */
public final class Strings {
    public static String aboutTitle() { return "Giới thiệu"; }
    public static String actionDeniedText() { return "Bạn đã sẵn sàng, không thể rời phòng lúc này"; }
    public static String actionLabel() { return "Sẵn sàng"; }
    public static String unreadyLabel() { return "Bỏ sẵn sàng"; }
    public static String altPriceUnit() { return " lượng"; }
    public static String altUnitSuffix() { return " xu"; }
    public static String formationLabel() { return "Đội hình"; }
    public static String autoModeLabel() { return "TỰ ĐỘNG"; }
    public static String back() { return "Trở về"; }
    public static String backLabel() { return "Trở về"; }
    public static String balanceLabel() { return "Số dư"; }
    public static String battleLabel() { return "CHIẾN ĐẤU"; }
    public static String bonusLabel() { return "Thưởng"; }
    public static String bonusUnit() { return " điểm"; }
    public static String busyText() { return "Bạn đang bận, vui lòng thử lại sau"; }
    public static String buyConfirmText() { return "Bạn có muốn mua không?"; }
    public static String buyLabel() { return "Mua"; }
    public static String buyWithPrimaryLabel() { return "Mua bằng xu"; }
    public static String buyWithSecondaryLabel() { return "Mua bằng lượng"; }
    public static String cameraHint() { return "Dùng phím mũi tên để xem bản đồ"; }
    public static String cancelLabel() { return "Hủy"; }
    public static String characterBought() { return "Mua nhân vật thành công"; }
    public static String characterLabel() { return "NHÂN VẬT"; }
    public static String claimLabel() { return "Nhận"; }
    public static String clearLabel() { return "Xóa hết"; }
    public static String closeLabel() { return "Đóng"; }
    public static String codePrefix() { return "Mã"; }
    public static String coinUnit() { return "lượng"; }
    public static String completeLabel() { return "Hoàn thành"; }
    public static String confirmLabel() { return "Đồng ý"; }
    public static String confirmPrefix() { return "Bạn có chắc muốn tháo "; }
    public static String confirmPrompt() { return "Bạn có chắc chắn không?"; }
    public static String confirmPromptText() { return "Bạn có muốn tiếp tục không?"; }
    public static String confirmSave() { return "Bạn có muốn lưu thay đổi không?"; }
    public static String confirmSuffix() { return " không?"; }
    public static String confirmText() { return "Yêu cầu đã được gửi"; }
    public static String connectingText() { return "Đang kết nối..."; }
    public static String connectionMessage() { return "Đã cập nhật máy chủ, vui lòng đăng nhập lại"; }
    public static String continueLabel() { return "Tiếp tục"; }
    public static String costSuffix() { return " lượng"; }
    public static String countLabel() { return "Số người"; }
    public static String countSuffix() { return " xu"; }
    public static String currency() { return " xu"; }
    public static String currencySuffix() { return " xu"; }
    public static String customModeLabel() { return "TÙY CHỌN"; }
    public static String dayUnit() { return " ngày"; }
    public static String deleteTitle() { return "Xóa"; }
    public static String donateLabel() { return "ỦNG HỘ"; }
    public static String doneMessage() { return "Đã xong"; }
    public static String downloadText() { return "Đang tải dữ liệu..."; }
    public static String drawResultText() { return "HÒA"; }
    public static String emptyCardMessage() { return "Bạn chưa nhập mã thẻ"; }
    public static String emptyCodeMessage() { return "Bạn chưa nhập mã"; }
    public static String emptyFieldMessage() { return "Bạn chưa nhập nội dung"; }
    public static String emptyListHint() { return "Hãy quay lại sau"; }
    public static String emptyListNote() { return "để xem thư mới"; }
    public static String emptyListText() { return "Không có thư nào"; }
    public static String emptyPasswordConfirmMessage() { return "Bạn chưa nhập lại mật khẩu"; }
    public static String emptyPasswordMessage() { return "Bạn chưa nhập mật khẩu"; }
    public static String emptySlotMessage() { return "Ô này chưa có vật phẩm"; }
    public static String emptyUsernameMessage() { return "Bạn chưa nhập tên đăng nhập"; }
    public static String leaveRoomLabel() { return "Rời phòng"; }
    public static String enterPasswordMessage() { return "Bạn chưa nhập mật khẩu"; }
    public static String enterUsernameMessage() { return "Bạn chưa nhập tên đăng nhập"; }
    public static String equipLabel() { return "Trang bị"; }
    public static String equipmentTitle() { return "TRANG BỊ"; }
    public static String exitLabel() { return "Thoát"; }
    public static String expiryLabel() { return "Hạn dùng"; }
    public static String expiryUnit() { return " ngày"; }
    public static String extraOptionLabel() { return "Xem thêm"; }
    public static String fifthStatLabel() { return "May mắn"; }
    public static String finishedQuitPrompt() { return "Trận đấu đã kết thúc. Bạn có muốn thoát không?"; }
    public static String firstChoiceLabel() { return "Mua bằng xu"; }
    public static String firstStatLabel() { return "Máu"; }
    public static String forwardLabel() { return "Chuyển tiếp"; }
    public static String fourthStatLabel() { return "Thể lực"; }
    public static String freeModeLabel() { return "TỰ DO"; }
    public static String getBackText() { return "Trở về"; }
    public static String getBusyMessage() { return "Bạn đang bận, vui lòng thử lại sau"; }
    public static String getDialogMessage() { return "Chức năng này chưa có"; }
    public static String getExitPrompt() { return "Bạn có muốn thoát không?"; }
    public static String getInputPrompt() { return "Nhập số lượng cho "; }
    public static String getItemUnit() { return "cái"; }
    public static String getLevelText() { return "Cấp"; }
    public static String getNewGameText() { return "Chơi mới"; }
    public static String getNoLabel() { return "Không"; }
    public static String getOkText() { return "Đồng ý"; }
    public static String getPanelTitle() { return "Vật phẩm"; }
    public static String getPointsText() { return " điểm"; }
    public static String getReadyMark() { return "Lượt"; }
    public static String getSelectLabel() { return "Chọn"; }
    public static String getSelectText() { return "Chọn"; }
    public static String getStatusLabel() { return "Trạng thái"; }
    public static String getTitleText() { return "Danh sách"; }
    public static String getWaitText() { return "Vui lòng chờ..."; }
    public static String getYesLabel() { return "Có"; }
    public static String giftCodeLabel() { return "Mã quà tặng"; }
    public static String giftLabel() { return "Tặng"; }
    public static String giftPrompt() { return "Mua nhân vật này bằng xu? Bạn đang có "; }
    public static String giftSuffix() { return " lượng."; }
    public static String messagesLabel() { return "Tin nhắn"; }
    public static String goldLabel() { return "Lượng"; }
    public static String goldUnit() { return " lượng"; }
    public static String graphicsLabel() { return "Chất lượng đồ họa"; }
    public static String helpLabel() { return "Trợ giúp"; }
    public static String playersLabel() { return "Người chơi"; }
    public static String hostLabel() { return "Nhà cái"; }
    public static String infoLabel() { return "Thông tin"; }
    public static String infoMessage() { return "Tin nhắn đã được gửi"; }
    public static String infoText() { return "Phiên bản 2.3.7"; }
    public static String infoTitle() { return "Thông tin"; }
    public static String inputDialogOptionLabel() { return "Nhập nội dung"; }
    public static String inputNameLabel() { return "Đặt tên"; }
    public static String inputOptionLabel() { return "Nhập số"; }
    public static String inputPrompt() { return "Nhập nội dung:"; }
    public static String inputSwitchLabel() { return "Đổi kiểu nhập"; }
    public static String inputTitle() { return "Nhập thông tin"; }
    public static String inputTooShortText() { return "Nội dung quá ngắn"; }
    public static String inviteLabel() { return "MỜI BẠN"; }
    public static String itemDetailTitle() { return "CHI TIẾT"; }
    public static String itemLabel() { return "Vật phẩm"; }
    public static String itemMenuTitle() { return "CỬA HÀNG"; }
    public static String labelPrefix() { return "http"; }
    public static String largeImageLabel() { return "TRANG BỊ"; }
    public static String leftHeader() { return "Người gửi"; }
    public static String leftKeyLabel() { return "Menu"; }
    public static String levelLabel() { return "Cấp"; }
    public static String levelListTitle() { return "DANH SÁCH CẤP"; }
    public static String levelPrefix() { return "Cấp"; }
    public static String levelSuffix() { return " mới dùng được"; }
    public static String limitPrefix() { return "Chỉ được mang tối đa "; }
    public static String limitReachedMessage() { return "Đã đạt giới hạn"; }
    public static String limitSuffix() { return " vật phẩm này"; }
    public static String linkConfirmLabel() { return "Hủy"; }
    public static String linkDialogTitle() { return "Bạn có muốn mở liên kết này không?"; }
    public static String listTitle() { return "HỘP THƯ"; }
    public static String loading() { return "Đang tải..."; }
    public static String loadingText() { return "Đang tải..."; }
    public static String loggedOutMessage() { return "Mất kết nối với máy chủ"; }
    public static String loginLabel() { return "Đăng nhập"; }
    public static String loginPrompt() { return "Nhập lại mật khẩu"; }
    public static String mainMenuTabLabel() { return "Trang chính"; }
    public static String matchListLabel() { return "DANH SÁCH TRẬN"; }
    public static String maxRewardUnit() { return " lượng"; }
    public static String maxUnit() { return "sao"; }
    public static String menuBack() { return "Trở về"; }
    public static String menuCharacter() { return "Nhân vật"; }
    public static String menuExit() { return "Thoát"; }
    public static String menuHelp() { return "Trợ giúp"; }
    public static String menuItems() { return "Vật phẩm"; }
    public static String menuLeave() { return "Rời trận"; }
    public static String menuOptions() { return "Tùy chọn"; }
    public static String menuScreenLabel() { return "HỘP THƯ"; }
    public static String menuSound() { return "Âm thanh"; }
    public static String minRewardUnit() { return " xu"; }
    public static String mismatchText() { return "Mật khẩu nhập lại không khớp"; }
    public static String missionLabel() { return "NHIỆM VỤ"; }
    public static String missionTitle() { return "Nhiệm vụ"; }
    public static String modeListLabel() { return "CHẾ ĐỘ CHƠI"; }
    public static String moneyLabel() { return "Tiền"; }
    public static String moneyUnit() { return " xu"; }
    public static String startLabel() { return "Bắt đầu"; }
    public static String nameInputTitle() { return "Nhập tên mới"; }
    public static String nameLabel() { return "Tên"; }
    public static String nameSaved() { return "Đổi tên thành công"; }
    public static String nameSavedMessage() { return "Đã lưu tên"; }
    public static String noItemMessage() { return "Bạn không có vật phẩm này"; }
    public static String noItemsMessage() { return "Bạn chưa chọn vật phẩm"; }
    public static String noPasswordText() { return "Bạn chưa nhập mật khẩu"; }
    public static String noPlayersText() { return "Chưa có người chơi nào"; }
    public static String notAvailableMessage() { return "Chức năng này hiện không khả dụng"; }
    public static String notEnoughCoinsText() { return "Bạn không đủ lượng"; }
    public static String notEnoughGold() { return "Bạn không đủ xu"; }
    public static String notEnoughMoney() { return "Bạn không đủ tiền"; }
    public static String notEnoughMoneyText() { return "Bạn không đủ tiền"; }
    public static String notFoundText() { return "Không tìm thấy"; }
    public static String noticeText() { return "Thông báo"; }
    public static String numberInputPrompt() { return "Nhập số"; }
    public static String offText() { return "Tắt"; }
    public static String onText() { return "Bật"; }
    public static String openInputLabel() { return "Nhập"; }
    public static String openLinkLabel() { return "Mở"; }
    public static String openUrlLabel() { return "Mở liên kết"; }
    public static String optionsLabel() { return "Tùy chọn"; }
    public static String optionsTitle() { return "TÙY CHỌN"; }
    public static String ownerLabel() { return "Chủ phòng"; }
    public static String panelTitle() { return "Vật phẩm"; }
    public static String passwordLabel() { return "Mật khẩu"; }
    public static String passwordMismatchMessage() { return "Mật khẩu nhập lại không khớp"; }
    public static String pendingLabel() { return "Trang sau"; }
    public static String percentBarLabel() { return "Sức mạnh"; }
    public static String playerBusyMessage() { return "Người chơi đang bận"; }
    public static String playerCountLabel() { return "Người chơi"; }
    public static String playerLabel() { return "Tên"; }
    public static String playerNotFoundMessage() { return "Không tìm thấy người chơi"; }
    public static String playersTitle() { return "Người chơi"; }
    public static String playLabel() { return "Chơi"; }
    public static String pleaseWait() { return "Vui lòng chờ..."; }
    public static String pleaseWaitText() { return "Vui lòng chờ..."; }
    public static String priceLabel() { return "Giá"; }
    public static String priceUnit() { return " xu"; }
    public static String primaryAmountLabel() { return " xu"; }
    public static String primaryCurrencyUnit() { return " xu"; }
    public static String processing() { return "Đang xử lý..."; }
    public static String profileLabel() { return "THÔNG TIN"; }
    public static String progressLabel() { return "Tiến độ"; }
    public static String purchaseLabel() { return "Mua bằng lượng"; }
    public static String purchasePromptText() { return "Mua nhân vật này bằng lượng? Bạn đang có "; }
    public static String purchaseSentText() { return "Đã gửi yêu cầu mua"; }
    public static String quantityPrompt() { return "Số lượng"; }
    public static String quantityTitle() { return "Số lượng"; }
    public static String quantityUnit() { return "xu"; }
    public static String quitPrompt() { return "Bạn có muốn thoát trận không?"; }
    public static String rankPrefix() { return " hạng"; }
    public static String rankSuffix() { return " "; }
    public static String readyLabel() { return "Sẵn sàng"; }
    public static String receivedPrefix() { return "Bạn nhận được "; }
    public static String recordLabel() { return "Thành tích"; }
    public static String refreshLabel() { return "Làm mới"; }
    public static String rememberedLabel() { return "Đã nhớ"; }
    public static String rememberLabel() { return "Nhớ"; }
    public static String removeLabel() { return "Xóa"; }
    public static String renameHint() { return "Nhập lại mật khẩu mới"; }
    public static String renameLabel() { return "ĐỔI MẬT KHẨU"; }
    public static String renameMessage() { return "Mật khẩu mới"; }
    public static String renamePrompt() { return "Nhập tên mới cho "; }
    public static String renameTitle() { return "Mật khẩu hiện tại"; }
    public static String requestDoneMessage() { return "Yêu cầu đã được chấp nhận"; }
    public static String requestFailedMessage() { return "Yêu cầu thất bại"; }
    public static String requestInputLabel() { return "Nhập yêu cầu"; }
    public static String requestPrefix() { return "Đang chờ"; }
    public static String requestRejectedMessage() { return "Yêu cầu bị từ chối"; }
    public static String requestSentText() { return "Đã gửi yêu cầu"; }
    public static String requestSuffix() { return "trả lời..."; }
    public static String restartLabel() { return "CHƠI LẠI"; }
    public static String resumeLabel() { return "Tiếp tục"; }
    public static String rewardClaimed() { return "Đang nhận thưởng..."; }
    public static String rewardLabel() { return "Thưởng"; }
    public static String rewardNotice() { return "Bạn nhận được phần thưởng."; }
    public static String rgbLabel() { return "Hiệu ứng RGB"; }
    public static String rightHeader() { return "Ngày"; }
    public static String rightKeyLabel() { return "Đổi"; }
    public static String roomMenuTitle() { return "Phòng"; }
    public static String rosterLabel() { return "ĐỘI"; }
    public static String rosterListLabel() { return "DANH SÁCH"; }
    public static String rosterStatusLabel() { return "TRẠNG THÁI"; }
    public static String rosterTableLabel() { return "BẢNG XẾP HẠNG"; }
    public static String scoreUnit() { return " điểm"; }
    public static String secondaryAmountLabel() { return "lượng"; }
    public static String secondaryCurrencyUnit() { return " lượng"; }
    public static String secondChoiceLabel() { return "Mua bằng lượng"; }
    public static String secondStatLabel() { return "Sức tấn công"; }
    public static String selectedMessage() { return "Đã chọn"; }
    public static String selectLabel() { return "Chọn"; }
    public static String sendingText() { return "Đang gửi..."; }
    public static String sent() { return "Đã gửi"; }
    public static String serverSelectLabel() { return "Chọn"; }
    public static String shopLabel() { return "CỬA HÀNG"; }
    public static String shopTitle() { return "Cửa hàng"; }
    public static String smsFailedText() { return "Gửi tin nhắn thất bại"; }
    public static String smsSentText() { return "Đã gửi tin nhắn"; }
    public static String soundLabel() { return "Âm lượng"; }
    public static String soundOffLabel() { return "Tắt âm thanh"; }
    public static String starLabel() { return " sao"; }
    public static String starsLabel() { return "Số sao"; }
    public static String starWord() { return "sao"; }
    public static String statBarLabel() { return "Phòng thủ"; }
    public static String statLabel() { return "Máu"; }
    public static String subMenuLabel() { return "CÁ NHÂN"; }
    public static String subMenuTabLabel() { return "Trở về"; }
    public static String submitLabel() { return "Đăng ký"; }
    public static String subtitle() { return "Nội dung"; }
    public static String successText() { return "Thành công"; }
    public static String teamInfoLabel() { return "THÔNG TIN ĐỘI"; }
    public static String teamListLabel() { return "DANH SÁCH ĐỘI"; }
    public static String teamMembersLabel() { return "THÀNH VIÊN"; }
    public static String teamModeLabel() { return "Chế độ đội"; }
    public static String teamOneWinText() { return "ĐỘI XANH THẮNG"; }
    public static String teamTwoWinText() { return "ĐỘI ĐỎ THẮNG"; }
    public static String thirdStatLabel() { return "Phòng thủ"; }
    public static String timeLabel() { return "Thời gian"; }
    public static String timeoutText() { return "Hết giờ"; }
    public static String title() { return "TIN TỨC"; }
    public static String titleSuffix() { return "(thư)"; }
    public static String toggleLabel() { return "Đổi"; }
    public static String tradeLabel() { return "Vật phẩm"; }
    public static String trainingLabel() { return "LUYỆN TẬP"; }
    public static String transferLabel() { return "Mua bằng xu"; }
    public static String tutorialFirstText() { return "Chào mừng bạn đến với phần hướng dẫn. Dùng phím trái phải để di chuyển nhân vật."; }
    public static String tutorialFourthText() { return "Bạn đã hoàn thành phần hướng dẫn. Chúc bạn chơi vui!"; }
    public static String tutorialSecondText() { return "Dùng phím lên xuống để chỉnh góc bắn, giữ phím bắn để tăng lực rồi thả ra để bắn."; }
    public static String tutorialThirdText() { return "Hãy chú ý hướng gió và chọn vật phẩm phù hợp trước khi bắn."; }
    public static String unavailableMessage() { return "Chức năng này hiện không khả dụng"; }
    public static String unequipLabel() { return "Tháo ra"; }
    public static String unlimitedLabel() { return "Lượt dùng"; }
    public static String unlimitedText() { return "Vô hạn"; }
    public static String unitSuffix() { return " lượng"; }
    public static String upgradeMessage() { return "Đang nâng cấp..."; }
    public static String useLabel() { return "Sử dụng"; }
    public static String userLabel() { return "Tài khoản"; }
    public static String valueLogSuffix() { return " điểm"; }
    public static String vibrateLabel() { return "Rung"; }
    public static String waitingMessage() { return "Đang chờ..."; }
    public static String waitingText() { return "Vui lòng chờ..."; }
    public static String waitMessage() { return "Vui lòng chờ..."; }
    public static String waitText() { return "Vui lòng chờ..."; }
    public static String wheelCenterLabel() { return "Quay"; }
    public static String wheelLabel() { return "VÒNG QUAY"; }
    public static String wheelLeftLabel() { return "Trợ giúp"; }
    public static String wheelRightLabel() { return "Trở về"; }

    /** Graphics quality names by GameScreen.gameMode: 0 draws every effect, 2 the fewest. */
    public static String[] loadOptionNames() { return new String[]{"Cao", "Trung bình", "Thấp"}; }

    /** Names of the battle items by type; ItemIcon.names. */
    public static String[] itemNames() { return new String[]{"Máu+", "Máu đồng đội", "Bay", "Tàng hình", "Đạn đôi", "Đạn lửa", "Đạn xuyên", "Đạn băng", "Đạn độc", "Bom", "Lựu đạn", "Tên lửa", "Sấm sét", "Lỗ đen", "Khoan đất", "Đào hầm", "Giáp", "Gió ngược", "Tốc biến", "Dịch chuyển", "Đạn nảy", "Đạn chùm", "Đạn khói", "Mưa đạn", "Laser", "Đạn axit", "Bong bóng", "Thuốc nổ", "Mìn", "Tăng lực", "Tăng sát thương", "Hồi lượt", "Nhân đôi lượt", "Kính ngắm", "Khiên", "Xuyên giáp", "Bom nguyên tử", "Hộp quà", "Hộp quà lớn"}; }
}
