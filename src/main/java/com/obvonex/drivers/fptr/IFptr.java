/*
 * Declares a device driver's whole control surface as one Java interface: int and String
 * constants, property accessors and operations. Values go in through put_ methods and come out
 * through get_ methods. The operations between them take no parameters and return an int, so an
 * operation can only work from state set earlier on the implementing object or held elsewhere by
 * the implementation. Two nested callback interfaces let callers be handed error codes and raw
 * scanner bytes once registered through put_ErrorHandler and put_ScannerEventHandler. The
 * interface enforces no call order among create, destroy and the operations.
 */
package com.obvonex.drivers.fptr;

import android.content.Context;

import java.util.Date;

/**
 * Every field here is implicitly public static final and every method public abstract. The numeric
 * and String constants are compile-time constants, so Java copies their values into calling
 * classes; changing a value here has no effect on a caller until that caller is recompiled.
 */
public interface IFptr {

  // Reports
  int REPORT_Z = 1;
  /**
   * The REPORT_ constants are spread over the whole interface rather than kept in one block. The
   * values in use are 0–8, 10–15, 19, 20, 22–36, 38, 39 and 41–51, so a new report value has to be
   * checked against all of them. They are plain ints, the same type put_ReportType accepts.
   */
  int REPORT_X = 2;
  int REPORT_FISCAL_DATES_REDUSED = 3;
  int REPORT_FISCAL_SESSIONS_REDUSED = 4;
  int REPORT_FISCAL_DATES_FULL = 5;
  int REPORT_FISCAL_SESSIONS_FULL = 6;
  int REPORT_DEPARTMENTS = 7;
  int REPORT_CASHIERS = 8;
  int REPORT_HOURS = 10;
  int REPORT_QUANTITY = 11;
  int REPORT_RIBBON = 12;
  int REPORT_RIBBON_CHEQUE = 13;
  int REPORT_DUMP_RIBBON = 14;
  int REPORT_DUMP_RIBBON_CHEQUE = 15;
  int REPORT_ROM = 19;
  int REPORT_ROM_UNIT = 20;
  int REPORT_EKLZ_KPK_DOC = 25;
  int REPORT_EKLZ_DATES_DEPARTMENTS_REDUCED = 26;
  int REPORT_EKLZ_DATES_DEPARTMENTS_FULL = 27;
  int REPORT_EKLZ_DATES_SESSIONS_TOTAL_REDUCED = 28;
  int REPORT_EKLZ_DATES_SESSIONS_TOTAL_FULL = 29;
  int REPORT_EKLZ_SESSIONS_DEPARTMENTS_REDUCED = 30;
  int REPORT_EKLZ_SESSIONS_DEPARTMENTS_FULL = 31;
  int REPORT_EKLZ_SESSIONS_TOTAL_REDUCED = 32;
  int REPORT_EKLZ_SESSIONS_TOTAL_FULL = 33;
  int REPORT_DOCUMENT_BY_NUMBER = 34;
  int REPORT_CR_PRINT_FULL = 35;
  int REPORT_CR_PRINT_REDUCED = 36;
  int REPORT_SD = 39;
  int REPORT_SESSION_TOTAL_COUNTERS = 47;
  int REPORT_FN_TOTAL_COUNTERS = 48;
  int REPORT_NOT_SENT_DOCUMENTS_COUNT = 49;

  // Protocols
  int PROTOCOL_DEFAULT = 0;
  /**
   * PROTOCOL_DEFAULT, PROTOCOL_ATOL2 and PROTOCOL_ATOL3 form a contiguous 0–2 range.
   */
  int PROTOCOL_ATOL2 = 1;
  int PROTOCOL_ATOL3 = 2;

  // Result code
  String get_ResultDescription();
  /**
   * None of these result accessors take an argument, so each can only report state the
   * implementation already holds, such as the outcome of a call made before it.
   */
  String get_BadParamDescription();
  int get_BadParam();
  String get_AnswerBuffer();
  String get_ErrorData();
  boolean get_NeedResultFlag();
  String get_CommandBuffer();
  int put_CommandBuffer(String value);

  // Cash operations
  int get_Count();
  /**
   * CashIncome and CashOutcome take no arguments, so any amount they act on has to be set
   * beforehand through a put_ method. The CASH_INCOME and CASH_OUTCOME constants (0 and 1) are
   * separate ints declared further down, not parameters of these methods.
   */
  int CashIncome();
  int CashOutcome();
  int get_Destination();
  /**
   * put_Destination takes an int; the matching constants are DESTINATION_CHECK 0 and
   * DESTINATION_POSITION 1.
   */
  int put_Destination(int value);

  // Cheque
  int get_CheckType();
  /**
   * put_CheckType takes an int, and the CHEQUE_TYPE_ constants 1–10 are the named values declared
   * for it.
   */
  int put_CheckType(int value);
  int get_CheckNumber();
  int put_CheckNumber(int value);
  int get_CheckState();
  int get_CheckAttributeNumber();
  int put_CheckAttributeNumber(int value);
  int put_EnableCheckSumm(boolean value);
  boolean get_EnableCheckSumm();
  /**
   * Amounts cross this interface as double, so a value such as 0.1 has no exact binary form. A sum
   * built on the Java side from 0.1 + 0.2 gives 0.30000000000000004, not 0.3, before it is ever
   * passed to put_Summ.
   */
  double get_Summ();
  int put_Summ(double value);
  int OpenSession();
  int OpenCheck();
  int CloseCheck();
  int CancelCheck();
  int OpenDrawer();
  int NewDocument();
  int ClearOutput();
  int Fiscalization();
  int GetCurrentMode();
  int GetDeviceMetrics();
  int ResetMode();
  int ResetSummary();
  int SetMode();
  int SetSerialNumber();
  int get_SummPointPosition();
  int ShowProperties();
  int ResetFiscalProperties();
  int ReadFiscalProperty();
  int WriteFiscalProperty();
  int InitTables();
  double get_Remainder();

  // FFD versions
  int FFD_NONE = 0;
  /**
   * FFD version numbers are the version times one hundred: 1.0 becomes 100, 1.05 becomes 105 and
   * 1.1 becomes 110. FFD_NONE at 0 sorts below all of them, so a test such as get_FfdVersion() >=
   * FFD_1_05 holds for 105 and 110 and fails for 100 and 0.
   */
  int FFD_1_0 = 100;
  int FFD_1_05 = 105;
  int FFD_1_1 = 110;

  /**
   * Three separate getters return an FFD number: get_FNFfdVersion, get_FfdVersion and
   * get_DeviceFfdVersion, declared further down. All are plain ints to be compared against the
   * FFD_ constants.
   */
  int get_FNFfdVersion();
  int get_FfdVersion();

  // Session totals
  double get_ChargeInSession();
  double get_DiscountInSession();
  int put_ClearFlag(boolean value);
  boolean get_ClearFlag();
  int PowerOff();
  int PowerOffModem();

  // Positions
  int get_PositionType();
  int get_PositionPaymentType();
  int get_PositionQuantityType();
  int put_PositionType(int value);
  int put_PositionPaymentType(int value);
  int put_PositionQuantityType(int value);
  Date get_Date();
  Date get_Time();
  String get_InfoLine();
  Date get_DateEnd();
  Date get_TimeEnd();
  String get_MachineNumber();
  String get_INN();
  int get_CharLineLength();

  int get_ErrorCode();

  // Cheque types
  int CHEQUE_TYPE_SELL = 1;
  /**
   * CHEQUE_TYPE_, CHEQUE_STATE_ and REGISTRATION_TYPE_ use the same number for the same suffix.
   * For example, BUY is 4 and SELL_CORRECTION is 7 in all three groups, so a value from one group
   * lines up with its namesake in another.
   */
  int CHEQUE_TYPE_RETURN = 2;
  int CHEQUE_TYPE_ANNULATE = 3;
  int CHEQUE_TYPE_BUY = 4;
  int CHEQUE_TYPE_RETURN_BUY = 5;
  int CHEQUE_TYPE_ANNULATE_BUY = 6;
  int CHEQUE_TYPE_SELL_CORRECTION = 7;
  int CHEQUE_TYPE_SELL_RETURN_CORRECTION = 8;
  int CHEQUE_TYPE_BUY_CORRECTION = 9;
  int CHEQUE_TYPE_BUY_RETURN_CORRECTION = 10;

  // cheque status
  int CHEQUE_STATE_CLOSED = 0;
  /**
   * CHEQUE_STATE_ adds 0 for a closed check. Any nonzero state therefore matches the CHEQUE_TYPE_
   * constant with the same number; a state of 5 corresponds to CHEQUE_TYPE_RETURN_BUY 5.
   */
  int CHEQUE_STATE_SELL = 1;
  int CHEQUE_STATE_RETURN = 2;
  int CHEQUE_STATE_ANNULATE = 3;
  int CHEQUE_STATE_BUY = 4;
  int CHEQUE_STATE_RETURN_BUY = 5;
  int CHEQUE_STATE_ANNULATE_BUY = 6;
  int CHEQUE_STATE_SELL_CORRECTION = 7;
  int CHEQUE_STATE_SELL_RETURN_CORRECTION = 8;
  int CHEQUE_STATE_BUY_CORRECTION = 9;
  int CHEQUE_STATE_BUY_RETURN_CORRECTION = 10;

  int CloseFile();
  int GetRecord();
  int GetRange();

  //  Error Handle
  int put_ErrorHandler(ErrorHandler val);

  // WiFi
  int PowerOnWiFi();
  int GetStatus();
  int CloseWiFi();
  int ReadWiFi();
  int WriteWiFi();

  int AddTextField();
  int AddBarcode();
  int ClearBarcodeArray();
  int OpenFile();
  int ReadFile();
  int GetCaption();

  //---------------------------------------------------------------------
  // Error callback
  //---------------------------------------------------------------------
  public interface ErrorHandler {
  /**
   * ErrorHandler has a single abstract method, so a lambda can implement it, as in
   * put_ErrorHandler(code -> handle(code)). The int it receives has the same type as the value
   * get_ErrorCode returns.
   */
  void onErrorOccurred(int errorCode);
  }

  /**
   * put_ReportType takes an int, and Report() takes nothing. A report choice can therefore reach
   * Report() only through state stored beforehand, such as a value passed to put_ReportType.
   */
  int put_ReportType(int value);
  int GetJournalStatus();
  int get_DocNumberEnd();

  int SetDateTime();
  int get_SessionEnd();
  int SetDate();
  int SetTime();
  int get_DocNumber();
  int SetValue();
  int GetValue();
  int Report();

  // Types reports: zero reports
  int REPORT_CR_CLEAR = 0;

  // Types reports
  int REPORT_ACCOUNTING_STATE = 42;
  /**
   * Test mode is a boolean property with the usual get_/put_ pair. put_TestMode returns an int
   * like every other put_ method.
   */
  boolean get_TestMode();
  int put_TestMode(boolean value);
  int BuyCorrection();
  int BuyReturnCorrection();

  // Types reports
  int REPORT_PRINT_INFO = 43;
  int REPORT_TEST_DEVICE = 44;
  
  int Storno();

  // Types reports
  int REPORT_OFD_CONNECTION_DIAGNOSTIC = 45;
  /**
   * Declaration order does not follow value order in this group. REPORT_JOURNAL_DATA 41 comes
   * after 50 and 51, and REPORT_SERVICE 38 appears further down.
   */
  int REPORT_LAST_DOCUMENT = 46;
  int REPORT_PRINT_DOCSUMENTS_FROM_JOURNAL_BY_NUMBERS = 50;
  int REPORT_PRINT_DOCSUMENTS_FROM_JOURNAL_BY_SESSIONS = 51;

  int REPORT_JOURNAL_DATA = 41;
  int get_JournalAttributesType();

  int get_NetworkError();
  
  // Modem device
  long get_ModemDevice();

  int TestConnector();

  // Types reports
  int REPORT_SERVICE = 38;

  // Service counters
  int REPORT_EKLZ_ACTIVATION_TOTAL = 22;     
  /**
   * REPORT_EKLZ_ACTIVATION_TOTAL, REPORT_EKLZ_SESSION_TOTAL and REPORT_EKLZ_SESSION_CR occupy
   * 22–24, which sits just below the other EKLZ report values, 25–33.
   */
  int REPORT_EKLZ_SESSION_TOTAL = 23;         
  int REPORT_EKLZ_SESSION_CR = 24;

  //Feed 
  int get_FeedValue();
  
  //Status 
  int GetCurrentStatus();
  
  // Modes
  int MODE_SELECT = 0;
  /**
   * MODE_ constants form a contiguous 0–7 range; MODE_SELECT is 0.
   */
  int MODE_REGISTRATION = 1;
  int MODE_REPORT_NO_CLEAR = 2;
  int MODE_REPORT_CLEAR = 3;
  int MODE_PROGRAMMING = 4;
  int MODE_FISCAL_MEMORY = 5;
  int MODE_EKLZ = 6;
  int MODE_EXTRA = 7;

  int get_ModemPort();
  String get_ModemAddress();
  int get_ModemConnectionType();
  
  //Modem Mode
  int MODEM_MODE_OFF = 0;
  /**
   * MODEM_MODE_ has the same 0–2 shape as PINPAD_MODE_: OFF 0, SYNC 1, ASYNC 2. They are separate
   * constant groups that happen to share these numbers.
   */
  int MODEM_MODE_SYNC = 1;
  int MODEM_MODE_ASYNC = 2;
  
  // Modem State
  int MODEM_STATE_OFF = 0;
  /**
   * MODEM_STATE_ runs contiguously from OFF 0 to TCP_DISCONNECTING 8. get_ModemStatus returns a
   * plain int that nothing in the interface restricts to this range.
   */
  int MODEM_STATE_INIT = 1;
  int MODEM_STATE_NOT_CONNECTED = 2;
  int MODEM_STATE_CONNECTING = 3;
  int MODEM_STATE_CONNECTED = 4;
  int MODEM_STATE_DISCONNECTING = 5;
  int MODEM_STATE_BUSY = 6;
  int MODEM_STATE_GPRS_ESTABLISHED = 7;
  int MODEM_STATE_TCP_DISCONNECTING = 8;
    
  //WiFi State
  int get_WiFiStatus();

  // ScannerState
  int put_ScannerMode(int value);
  
  /**
   * Scanner modes are plain ints. The declared values are SCANER_MODE_OFF 0 and SCANER_MODE_ASYNC
   * 1, spelled with one N.
   */
  long get_ScannerPortHandler();
  int get_ScannerMode();  
  /**
   * The ScannerHandler passed here is declared at the bottom of the interface. Like ErrorHandler,
   * it has one abstract method and can be written as a lambda.
   */
  int put_ScannerEventHandler(ScannerHandler val);

  /**
   * create takes an Android Context. The NullPointerException in its throws clause is unchecked,
   * so callers are not forced by the compiler to catch it. destroy takes nothing and returns
   * nothing, unlike the int-returning operations.
   */
  void create(Context context) throws NullPointerException;
  void destroy();
     
  //ReceiptLines
  int PrintFormattedText(); 
  int get_ReceiptLinespacing(); 

  /**
   * BeginFormFiscalProperty and EndFormFiscalProperty are declared as a pair, as are
   * BeginAdd/EndAdd, BeginDocument/EndDocument and BeginReport/EndReport. Nothing in the interface
   * itself checks that the two halves are called together or in that order.
   */
  int BeginFormFiscalProperty();
  int EndFormFiscalProperty();

  int get_PowerSupplyType();
  int put_PowerSupplyType(int value);

  int SetRecord();
  
//DriverName
    String get_DriverName();
    /**
     * The driver identity accessors all return Strings and have no arguments. put_Name is the only
     * setter among them, declared further down.
     */
    String get_Version();
    String get_VerLo();
    String get_Name();
    
  int get_OFDError();
  int get_TaxNumber();
  
  int get_FNError();
  int get_LogicalNumber();
  
  // License
  int put_License(String value);
  /**
   * The license is written as a String through put_License. Validity comes back as an int from
   * get_LicenseValid, and the expiry as a String, not a Date.
   */
  String get_License();
  int get_LicenseNumber();
  int get_LicenseValid();
  String get_LicenseExpiredDate();
  int get_ResultCode();
  int put_OperationType(int value);

  // BarCode
  String get_Barcode();
  /**
   * Barcode content is a String, and the barcode options are separate properties set one by one
   * before an operation such as PrintBarcode or AddBarcode, which take no arguments.
   */
  int put_Barcode(String value); 
  boolean get_BarcodeUseCorrection();
  int put_BarcodeUseCorrection(boolean value);
  int get_BarcodePixelProportions();
   int put_BarcodePixelProportions(int value);

  // BarCodeColumns
  int get_BarcodeColumns();
  int put_BarcodeColumns(int value);
  boolean get_BarcodeUseColumns();
  int put_BarcodeUseColumns(boolean value);
  boolean get_PrintBarcodeText();
  int put_PrintBarcodeText(boolean value);
  int get_BarcodePackingMode();
  int put_BarcodePackingMode(int value);
    
// =========================================================================
// Scanner callback
// =========================================================================
  public interface ScannerHandler {
  /**
   * onDataHandle receives a byte[]. Because arrays are passed by reference, a handler that keeps
   * the array keeps the same object it was given.
   */
  void onDataHandle(byte[] data);
  }
	  
  // Sound
  int Beep();
  /**
   * Beep and Sound take no arguments. Any tone settings they use can only come through
   * put_Frequency and put_Duration, or through state the implementation holds.
   */
  int Sound();
  int get_Frequency();
  int put_Frequency(int value);
  int get_Duration();
  int put_Duration(int value);

  // Connector
  int put_Mode(int val);
  int get_Mode();
  int get_Model();

  int put_MachineNumber(String val);
  int put_INN(String value);      

  int put_ModemPort(int val);
  boolean get_HasNotSendedDocs();
  String get_DeviceDescription();

  // Last Sum
  int GetLastSummary();
 
  // Filed
  int GetTableField();
  
  // Taxes
  int TAX_VAT_BY_DEPARTMENT = 0;
  /**
   * TAX_VAT_ constants run 0–6, with TAX_VAT_BY_DEPARTMENT at 0. They are plain ints, like the
   * value put_TaxNumber takes.
   */
  int TAX_VAT_0 = 1;
  int TAX_VAT_10 = 2;
  int TAX_VAT_18 = 3;
  int TAX_VAT_NO = 4;
  int TAX_VAT_110 = 5;
  int TAX_VAT_118 = 6;
  int put_Department(int value); 
  
  // Settings
  String SETTING_PORT_NONE = "NONE";
  /**
   * The uppercase SETTING_PORT_ strings look like values, while the mixed-case SETTING_ strings
   * look like names. Both are plain Strings, so the compiler cannot tell one kind from the other
   * where a setting name is expected.
   */
  String SETTING_PORT_TTY = "TTY";
  String SETTING_PORT_TCPIP = "TCPIP";
  String SETTING_PORT_PROTO = "PROTO";
  String SETTING_PORT_USB = "USB";
  String SETTING_PORT_BLUETOOTH = "BLUETOOTH";
  String SETTING_PORT_UDPIP = "UDPIP";
  String SETTING_MODEL = "Model";
  String SETTING_PID = "Pid";
  String SETTING_DEVICENAME = "DeviceName";
  String SETTING_ACCESSPASSWORD = "AccessPassword";
  String SETTING_USERPASSWORD = "UserPassword";
  String SETTING_BT_CONNECTION_TYPE = "ConnectionType";
  String SETTING_BT_AUTOENABLE = "AutoEnableBluetooth";
  String SETTING_BT_AUTODISABLE = "AutoDisableBluetooth";
  String SETTING_TTYSUFFIX = "TTYSuffix";
  String SETTING_IPADDRESS = "IPAddress";
  String SETTING_IPPORT = "IPPort";
  String SETTING_OFD_PORT = "OfdPort";
  String SETTING_FLOWCONTROL = "FlowControl";
  String SETTING_PARITY = "Parity";
  String SETTING_BITS = "Bits";
  String SETTING_STOPBITS = "StopBits";
  String SETTING_BAUDRATE = "BaudRate";
  String SETTING_PROTOCOL = "Protocol";
  String SETTING_USE_JOURNAL = "UseJournal";
  String SETTING_SEARCHDIR = "SearchDir";
  String SETTING_VID = "Vid";
  String SETTING_MACADDRESS = "MACAddress";
  String SETTING_PORT = "Port";

  // Models
  int MODEL_ATOL_22F = 63;
  /**
   * Model numbers are listed in no numeric order, so finding which name a value belongs to means
   * searching the whole group.
   */
  int MODEL_ATOL_90F = 72;
  int MODEL_FPRINT_22 = 52;
  int MODEL_SHTRIH_LIGHT_FR_K = 113;
  int MODEL_PIRIT_FR_K = 114;
  int MODEL_ATOL_55F = 62;
  int MODEL_ATOL_77F = 69;
  int MODEL_ATOL_91F = 81;
  int MODEL_FPRINT_77 = 53;
  int MODEL_SM_02 = 71;
  int MODEL_ATOL_52F = 64;
  int MODEL_ATOL_92F = 84;
  int MODEL_ATOL_11F = 67;
  int MODEL_ATOL_42FS = 77;
  int MODEL_FPRINT_30 = 73;
  int MODEL_EVOTOR_ST3F = 79;
  int MODEL_EVOTOR_ST2F = 74;
  int MODEL_KAZNACHEY_FA = 76;
  int MODEL_FPRINT_PAY_01 = 54;
  int MODEL_ATOL_150F = 86;
  int MODEL_ATOL_20F = 81;
  int MODEL_ATOL_60F = 75;
  int MODEL_ATOL_15F = 78;
  int MODEL_FELICS_RK = 24;
  int MODEL_FELICS_3SK = 27;
  int MODEL_FPRINT_02 = 30;
  int MODEL_FPRINT_03 = 31;
  int MODEL_FPRINT_88 = 32;
  int MODEL_FPRINT_5200 = 35;
  int MODEL_FPRINT_11 = 51;
  int MODEL_FELICS_RF = 14;
  int MODEL_FELICS_02 = 15;
  int MODEL_ATOL_03F = 65;
  int MODEL_ATOL_25F = 57;
  int MODEL_SHTRIH_FR_K = 25;
  int MODEL_FPRINT_55 = 47;
  int MODEL_ATOL_02F = 68;
  int MODEL_ATOL_30F = 61;
  int MODEL_ATOL_50F = 80;
  int MODEL_SHTRIH_M_PTK = 150;

  // SerialNumber
  int put_SerialNumber(String value);

  // Device status
  boolean get_CoverOpened();
  /**
   * The device-status flags are read-only booleans with no put_ counterparts. Their values can
   * only change through the implementation, for example after a status operation such as
   * GetCurrentStatus runs.
   */
  boolean get_CheckPaperPresent();
  boolean get_OutOfPaper();
  boolean get_PrinterOverheatError();
  boolean get_PrinterMechanismError();
  boolean get_PrinterCutMechanismError();
  boolean get_PrinterConnectionFailed();
  boolean get_DrawerOpened();
  boolean get_Fiscal();
  boolean get_CaptionIsSupported();
  String get_CaptionName();
  String get_ValueName();
  String get_ValueMapping();
  boolean get_ValueIsSupported();
  boolean get_ControlPaperPresent();

  boolean get_SessionOpened();
  String get_Caption();
  int get_PictureState();
  double get_Change();
  int get_Codepage();
  int get_TaxMode();
  int put_TaxMode(int value);
  double get_Quantity();
  double get_Price();
  int get_DeviceFfdVersion();

  //Tax
  double get_TaxSum();
  double get_Scale();
  int get_StepCounterType();
  int get_DiscountNumber();
  int get_DiscountType();
  int get_Row();
  int get_Field();
  int get_CommandCode();
  boolean get_DeviceEnabled();
  /**
   * put_DeviceEnabled takes a boolean but returns an int, like every other put_ method here.
   */
  int put_DeviceEnabled(boolean value);

  int get_ModemMode();
  int put_ModemMode(int value);

  int get_FileSize();
  int get_FileOpenMode();
  int get_FileOffset();
  int get_FileOpenType();
  int get_PictureNumber();
  int get_ReadSize();
  int get_WriteSize();
  double get_Value();
  int get_PrintPurpose();
  int get_Memory();
  int get_CounterType();
  int get_Session();
  int get_PLUNumber();
  int get_Department();

  int get_FileReadSize();

  int put_Count(int value);

  boolean get_PrintCheck();

  int put_TypeClose(int value);

  int put_FileOffset(int value);
  int put_FileOpenType(int value);

  int ContinuePrint();
  int DemoPrint();

  int put_TaxNumber(int value);
  int Feed();

  double get_PositionSum();
  boolean get_UseOnlyTaxNumber();

  int get_OperationType();

  int get_FieldType();

  int put_FiscalPropertyNumber(int value);

  // Font
  boolean get_FontNegative();
  /**
   * Each font style has a boolean get_ and a put_ counterpart, declared as two parallel blocks in
   * the same order.
   */
  boolean get_FontUnderline();
  boolean get_FontItalic();
  boolean get_FontBold();
  boolean get_FontDblWidth();
  boolean get_FontDblHeight();

  int put_FontNegative(boolean value);
  int put_FontUnderline(boolean value);
  int put_FontItalic(boolean value);
  int put_FontBold(boolean value);
  int put_FontDblWidth(boolean value);
  int put_FontDblHeight(boolean value);

  int get_RegisterNumber();
  int put_RegisterNumber(int value);

  int put_DiscountType(int value);

  int put_WiFiPort(int value);

  int put_WiFiConnectionType(int value);
  int get_WiFiConnectionType();
  String get_WiFiAddress();
  int put_WiFiAddress(String value);
  int get_WiFiMode();
  int put_WiFiMode(int value);

  // Alignment
  int ALIGNMENT_LEFT = 0;
  /**
   * ALIGNMENT_ values run 0–2, left to right.
   */
  int ALIGNMENT_CENTER = 1;
  int ALIGNMENT_RIGHT = 2;

  // Barcodes
  int BARCODE_PDF417_PACKING_MODE_DEFAULT = 0;
  /**
   * Every barcode constant family restarts at 0. Values therefore collide across families:
   * BARCODE_TYPE_EAN13, BARCODE_QR_CORRECTION_L and BARCODE_PDF417_PACKING_MODE_TEXT are all 1.
   * Since every put_Barcode method takes a plain int, passing a constant from the wrong family
   * compiles without complaint.
   */
  int BARCODE_PDF417_PACKING_MODE_TEXT = 1;
  int BARCODE_PDF417_PACKING_MODE_BIN = 2;
  int BARCODE_PDF417_PACKING_MODE_NUMBERS = 3;
  int BARCODE_PRINTTYPE_SOFTWARE = 0;
  int BARCODE_PRINTTYPE_HARDWARE = 1;
  int BARCODE_PRINTTYPE_AUTO = 2;
  int BARCODE_QR_CORRECTION_DEFAULT = 0;
  int BARCODE_QR_CORRECTION_L = 1;
  int BARCODE_QR_CORRECTION_M = 2;
  int BARCODE_QR_CORRECTION_Q = 3;
  int BARCODE_QR_CORRECTION_H = 4;
  int BARCODE_QR_ENCODING_ISO8859 = 0;
  int BARCODE_QR_ENCODING_UTF8 = 1;
  int BARCODE_QR_ENCODING_MODE_NUMBERS = 0;
  int BARCODE_QR_ENCODING_MODE_NUMBERS_LETTERS = 1;
  int BARCODE_QR_ENCODING_MODE_8BIT = 2;
  int BARCODE_QR_ENCODING_MODE_ECI = 3;
  /**
   * BARCODE_TYPE_ values run contiguously 0–11, from EAN8 to CODE128.
   */
  int BARCODE_TYPE_EAN8 = 0;
  int BARCODE_TYPE_EAN13 = 1;
  int BARCODE_TYPE_UPCA = 2;
  int BARCODE_TYPE_CODE39 = 3;
  int BARCODE_TYPE_QRCODE = 4;
  int BARCODE_TYPE_PDF417 = 5;
  int BARCODE_TYPE_ITF14 = 6;
  int BARCODE_TYPE_INTERLEAVED_2_OF_5 = 7;
  int BARCODE_TYPE_UPCE = 8;
  int BARCODE_TYPE_CODABAR = 9;
  int BARCODE_TYPE_CODE93 = 10;
  int BARCODE_TYPE_CODE128 = 11;

  // Cash operation types
  int CASH_INCOME = 0;
  int CASH_OUTCOME = 1;

  // Counter dimensions
  int COUNTER_DIMENSION_7BCD = 0;
  /**
   * COUNTER_DIMENSION_ has two values, 7BCD at 0 and 9BCD at 1. They pair with
   * put_CounterDimension.
   */
  int COUNTER_DIMENSION_9BCD = 1;

  // Destinations
  int DESTINATION_CHECK = 0;
  int DESTINATION_POSITION = 1;

  // Discount types
  int DISCOUNT_SUMM = 0;
  int DISCOUNT_PERCENT = 1;

  // Table field types
  int FIELD_INTEGER = 0;
  /**
   * FIELD_ types run 0–4. They are plain ints, the same type put_FieldType takes.
   */
  int FIELD_STRING = 1;
  int FIELD_BUFFER = 2;
  int FIELD_INTEGER_BIN = 3;
  int FIELD_STRING_EX = 4;

  // Fiscal property types
  int FISCAL_PROPERTY_TYPE_RAW = 0;
  /**
   * FISCAL_PROPERTY_TYPE_ values run 0–5, with RAW at 0. They are plain ints, the same type
   * put_FiscalPropertyType takes.
   */
  int FISCAL_PROPERTY_TYPE_BYTE = 1;
  int FISCAL_PROPERTY_TYPE_INT16 = 2;
  int FISCAL_PROPERTY_TYPE_INT32 = 3;
  int FISCAL_PROPERTY_TYPE_UNIXTIME = 4;
  int FISCAL_PROPERTY_TYPE_STRING = 5;

  // Fonts
  int FONTHEIGHT_BY_SETTINGS = 0;
  /**
   * FONTHEIGHT_BY_SETTINGS and FONT_BY_SETTINGS are both 0, so in each font group 0 is the
   * settings-driven choice. FONT_ sizes continue at 1–6.
   */
  int FONTHEIGHT_STRETCHED = 1;
  int FONTHEIGHT_SINGLE = 2;
  int FONT_BY_SETTINGS = 0;
  int FONT_12x24 = 1;
  int FONT_12x20 = 2;
  int FONT_12x16 = 3;
  int FONT_12x10 = 4;
  int FONT_12x10_BOLD = 5;
  int FONT_10x14 = 6;

  // Picture states
  int PICTURE_CLOSED = 0;
  int PICTURE_OPENED = 1;

  // PinPad modes
  int PINPAD_MODE_OFF = 0;
  int PINPAD_MODE_SYNC = 1;
  int PINPAD_MODE_ASYNC = 2;

  // Print purposes
  int PRINTPURPOSE_RECEIPT = 0;
  int PRINTPURPOSE_JOURNAL = 1;
  int PRINTPURPOSE_EVERYWHERE = 2;

  // Registration types
  int REGISTRATION_TYPE_STORNO = 0;
  /**
   * REGISTRATION_TYPE_ adds STORNO at 0. The rest keep the CHEQUE_TYPE_ numbering 1–10.
   */
  int REGISTRATION_TYPE_SELL = 1;
  int REGISTRATION_TYPE_RETURN = 2;
  int REGISTRATION_TYPE_ANNULATE = 3;
  int REGISTRATION_TYPE_BUY = 4;
  int REGISTRATION_TYPE_RETURN_BUY = 5;
  int REGISTRATION_TYPE_ANNULATE_BUY = 6;
  int REGISTRATION_TYPE_SELL_CORRECTION = 7;
  int REGISTRATION_TYPE_SELL_RETURN_CORRECTION = 8;
  int REGISTRATION_TYPE_BUY_CORRECTION = 9;
  int REGISTRATION_TYPE_BUY_RETURN_CORRECTION = 10;

  // Scanner modes
  int SCANER_MODE_OFF = 0;
  int SCANER_MODE_ASYNC = 1;

  // Units
  int UNIT_MAIN = 1;
  /**
   * UNIT_ values start at 1, not 0. A zero passed to put_UnitType matches none of the declared
   * constants.
   */
  int UNIT_FISCAL_MEMORY = 2;
  int UNIT_BOOT_BLOCK = 3;
  int UNIT_PRINTER = 4;
  int UNIT_PRINTER_BOOT_BLOCK = 5;

  // Text wrapping
  int WRAP_NONE = 0;
  /**
   * WRAP_ values run 0–2, with WRAP_NONE at 0.
   */
  int WRAP_WORD = 1;
  int WRAP_LINE = 2;

  // Operations
  int AddFiscalProperty();
  /**
   * Each operation in this block takes no arguments and returns an int. Whatever an operation
   * needs must be set beforehand through put_ methods, and its output is read afterwards through
   * get_ methods.
   */
  int AddFormattedTextAttribute();
  int AddPicture();
  int AddPictureFromFile();
  int AddTextAttribute();
  int AdvancedOpenDrawer();
  int Annulate();
  int ApplySingleSettings();
  int BeginAdd();
  int BeginDocument();
  int BeginReport();
  int Buy();
  int BuyAnnulate();
  int BuyReturn();
  int Charge();
  int ClearPictureArray();
  int CloseDirectory();
  int CloseModem();
  int ClosePinPad();
  int Correction();
  int DeleteFileFromSD();
  int DeleteLastBarcode();
  int DeleteLastPicture();
  int Discount();
  int EKLZActivate();
  int EKLZCloseArchive();
  int EKLZGetKPK();
  int EKLZGetStatus();
  int EndAdd();
  int EndDocument();
  int EndReport();
  int ExecSystemOperation();
  int FullCut();
  int GetBarcode();
  int GetBarcodeArrayStatus();
  int GetLicense();
  int GetModemStatus();
  int GetPicture();
  int GetPictureArrayStatus();
  int GetPictureStatus();
  int GetPinPadStatus();
  int GetRegister();
  int GetSumm();
  int GetUnitVersion();
  int GetWiFiStatus();
  int OpenDirectory();
  int OpenModem();
  int OpenPinPad();
  int OpenWiFi();
  int PartialCut();
  int Payment();
  int PowerOffPinPad();
  int PowerOffWiFi();
  int PowerOnModem();
  int PowerOnPinPad();
  int PrintBarcode();
  int PrintBarcodeByNumber();
  int PrintFooter();
  int PrintHeader();
  int PrintLastCheckCopy();
  int PrintPicture();
  int PrintPictureByNumber();
  int PrintString();
  int ReadDirectory();
  int ReadModem();
  int ReadPinPad();
  int Registration();
  int ResetChargeDiscount();
  int ResetLogLvl();
  int ResetSingleSettings();
  int Return();
  int ReturnCorrection();
  int RunCommand();
  int RunFNCommand();
  int SetCaption();
  int SetLicense();
  int SetLogLvl();
  int SetPointPosition();
  int SetTableField();
  int StornoPayment();
  int StornoTax();
  int SummTax();
  int TechZero();
  int WriteData();
  int WriteFileToSD();
  int WriteLog();
  int WriteModem();
  int WritePinPad();

  // Properties
  boolean getENVDEnabled();
  int getTaxNumeration();
  int get_AdvancedMode();
  int get_Alignment();
  boolean get_BarcodeControlCode();
  int get_BarcodeCorrection();
  boolean get_BarcodeDeferredPrint();
  int get_BarcodeEncoding();
  int get_BarcodeEncodingMode();
  boolean get_BarcodeInvert();
  int get_BarcodeNumber();
  boolean get_BarcodeOverlay();
  int get_BarcodePrintType();
  int get_BarcodeProportions();
  int get_BarcodeRows();
  int get_BarcodeType();
  boolean get_BarcodeUseCodeWords();
  boolean get_BarcodeUseProportions();
  boolean get_BarcodeUseRows();
  int get_BarcodeVersion();
  int get_BatteryCharge();
  boolean get_BatteryLow();
  int get_BottomMargin();
  String get_Build();
  int get_CaptionPurpose();
  String get_Classifier();
  long get_ClsPtr();
  int get_CounterDimension();
  String get_DeviceSettings();
  /**
   * These two getters and the put_DeviceSingleSetting overloads are the only accessors here that
   * take a name argument. The rest of the properties each have their own method.
   */
  String get_DeviceSingleSetting(String name);
  String get_DeviceSingleSettingMapping(String name);
  String get_Directory();
  int get_DrawerOffTimeout();
  int get_DrawerOnQuantity();
  int get_DrawerOnTimeout();
  int get_EKLZFlags();
  int get_EKLZKPK();
  int get_EKLZKPKNumber();
  boolean get_ENVDMode();
  boolean get_FNFiscal();
  int get_FNState();
  String get_FileName();
  int get_FiscalPropertyNumber();
  boolean get_FiscalPropertyPrint();
  int get_FiscalPropertyType();
  boolean get_FiscalPropertyUser();
  String get_FiscalPropertyValue();
  int get_Height();
  int get_JournalBrightness();
  int get_JournalDataType();
  int get_JournalDocumentType();
  int get_JournalFont();
  int get_JournalFontHeight();
  int get_JournalLinespacing();
  int get_JrnCharLineLength();
  int get_JrnPixelLineLength();
  int get_LeftMargin();
  int get_LogLvl();
  String get_ModemError();
  String get_ModemOperator();
  int get_ModemSignal();
  int get_ModemStatus();
  int get_Operator();
  long get_PinPadDevice();
  int get_PinPadMode();
  int get_PixelLineLength();
  int get_PowerSupplyState();
  double get_PowerSupplyValue();
  int get_RcpCharLineLength();
  int get_RcpPixelLineLength();
  int get_ReceiptBrightness();
  int get_ReceiptFont();
  int get_ReceiptFontHeight();
  int get_ReportType();
  String get_SerialNumber();
  int get_SlipCharLineLength();
  int get_SlipDocOrientation();
  int get_SlipPixelLineLength();
  int get_SlotNumber();
  String get_SystemOperationResult();
  int get_Table();
  String get_TaxPassword();
  int get_TextWrap();
  int get_TimeoutACK();
  int get_TimeoutENQ();
  int get_TypeClose();
  int get_UnitType();
  String get_UserPassword();
  int get_ValuePurpose();
  String get_VerHi();
  long get_WiFiDevice();
  int get_WiFiPort();
  int get_Width();

  int put_Alignment(int value);
  int put_BarcodeControlCode(boolean value);
  int put_BarcodeCorrection(int value);
  int put_BarcodeDeferredPrint(boolean value);
  int put_BarcodeEncoding(int value);
  int put_BarcodeEncodingMode(int value);
  int put_BarcodeInvert(boolean value);
  int put_BarcodeNumber(int value);
  int put_BarcodeOverlay(boolean value);
  int put_BarcodePrintType(int value);
  int put_BarcodeProportions(int value);
  int put_BarcodeRows(int value);
  int put_BarcodeType(int value);
  int put_BarcodeUseCodeWords(boolean value);
  int put_BarcodeUseProportions(boolean value);
  int put_BarcodeUseRows(boolean value);
  int put_BarcodeVersion(int value);
  int put_BottomMargin(int value);
  int put_Caption(String value);
  int put_CaptionPurpose(int value);
  int put_Classifier(String value);
  int put_CounterDimension(int value);
  int put_CounterType(int value);
  int put_Date(Date value);
  int put_DateEnd(Date value);
  int put_DeviceSettings(String value);
  /**
   * Java picks among the three overloads by argument type. A literal 5 selects the int version and
   * 5.0 the double one. A long has no int overload it fits without narrowing, so it widens and
   * selects the double version. Casting makes the choice explicit.
   */
  int put_DeviceSingleSetting(String name, double value);
  int put_DeviceSingleSetting(String name, int value);
  int put_DeviceSingleSetting(String name, String value);
  int put_Directory(String value);
  int put_DiscountNumber(int value);
  int put_DocNumber(int value);
  int put_DocNumberEnd(int value);
  int put_DrawerOffTimeout(int value);
  int put_DrawerOnQuantity(int value);
  int put_DrawerOnTimeout(int value);
  int put_EKLZKPKNumber(int value);
  int put_FeedValue(int value);
  int put_Field(int value);
  int put_FieldType(int value);
  int put_FileName(String value);
  int put_FileOpenMode(int value);
  int put_FileReadSize(int value);
  int put_FileSize(int value);
  int put_FiscalPropertyPrint(boolean value);
  int put_FiscalPropertyType(int value);
  int put_FiscalPropertyUser(boolean value);
  int put_FiscalPropertyValue(String value);
  int put_Height(int value);
  int put_JournalAttributesType(int value);
  int put_JournalBrightness(int value);
  int put_JournalDataType(int value);
  int put_JournalFont(int value);
  int put_JournalFontHeight(int value);
  int put_JournalLinespacing(int value);
  int put_LeftMargin(int value);
  int put_LicenseNumber(int value);
  int put_LogLvl(int value);
  int put_LogMessage(String value);
  int put_LogicalNumber(int value);
  int put_ModemAddress(String value);
  int put_ModemConnectionType(int value);
  int put_Name(String value);
  int put_NeedResultFlag(boolean value);
  int put_Operator(int value);
  int put_PLUNumber(int value);
  int put_PictureNumber(int value);
  int put_PinPadMode(int value);
  int put_PositionSum(double value);
  int put_Price(double value);
  int put_PrintCheck(boolean value);
  int put_PrintPurpose(int value);
  int put_Quantity(double value);
  int put_ReadSize(int value);
  int put_ReceiptBrightness(int value);
  int put_ReceiptFont(int value);
  int put_ReceiptFontHeight(int value);
  int put_ReceiptLinespacing(int value);
  int put_Row(int value);
  int put_Scale(double value);
  int put_Session(int value);
  int put_SessionEnd(int value);
  int put_SlipDocOrientation(int value);
  int put_SlotNumber(int value);
  int put_StepCounterType(int value);
  int put_SummPointPosition(int value);
  int put_SystemOperationData(String value);
  int put_SystemOperationType(int value);
  int put_Table(int value);
  int put_TaxPassword(String value);
  int put_TaxSum(double value);
  int put_TextWrap(int value);
  int put_Time(Date value);
  int put_TimeEnd(Date value);
  int put_TimeoutACK(int value);
  int put_TimeoutENQ(int value);
  int put_UnitType(int value);
  int put_UseOnlyTaxNumber(boolean value);
  int put_UserPassword(String value);
  int put_Value(double value);
  int put_ValuePurpose(int value);
  /**
   * put_Width closes the setter block. Like the other put_ methods here, its int return is the
   * only feedback the interface declares for a write.
   */
  int put_Width(int value);
}
