package com.lanlavo.sdk.btclient.btcomm;

/**
 * Constants of the printer link: the handler's message codes, the printer brands, and the serial
 * protocol spoken over the RFCOMM socket.
 *
 * <p>A frame is: head byte ({@link PrinterUtils#getChannelType()}: 0x02, or 0x07 for connection
 * type 1), command byte, sequence (1 byte; 2 bytes little-endian for head 0x07), body length
 * (2 bytes little-endian), body, CRC32 of everything before it (4 bytes little-endian), 0x03.
 * Numbers in bodies are little-endian. The app sends the commands below 0x80, the printer the
 * ones from 0x80 (see {@link Command}). Anything the printer's Bluetooth module says outside
 * frames (its own event lines) is a control frame (see {@link HeaderBytes}).
 */
public final class BtConstants {

    /**
     * Version reported for a printer that has not told its own (major, minor, patch).
     */
    public static final byte[] DEFAULT_VERSION = {1, 0, 0};

    /**
     * Printers whose name starts with "Lanlavo" speak the protocol here and are checked with the
     * printer server; "iBang" printers take ESC/POS raster commands and are not checked.
     */
    public static final int DEVICE_BRAND_UNKNOWN = -1;
    public static final int DEVICE_BRAND_LANLAVO = 0;
    public static final int DEVICE_BRAND_IBANG = 1;

    private BtConstants() {
    }

    /**
     * Message.what codes of the manager's handler.
     */
    public static final class What {
        /** Print data is empty. */
        public static final int EMPTY_DATA = 49;
        /** A frame from the printer, in the data bundle under "recv". */
        public static final int RECV_DATA = 50;
        /** A control frame from the printer's Bluetooth module, under "recv". */
        public static final int RECV_CONTROL = 51;
        /** Bluetooth is off or no printer is connected. */
        public static final int NOT_CONNECTED = 52;
        /** The socket connected; obj is the BluetoothSocket. */
        public static final int BT_CONNECTING = 53;
        /** The receive loop started. */
        public static final int BT_CONNECTED = 54;
        /** The connection ended. */
        public static final int DEVICE_DISCONNECT = 55;
        /** Connect again to the last printer. */
        public static final int BT_RECONNECT = 64;

        private What() {
        }
    }

    /**
     * Command bytes (byte 1 of a frame).
     */
    public static final class Command {
        /** App: hello; the printer answers {@link #CMD_DEVICE_CONNECTED}. No body. */
        public static final byte CMD_HANDSHAKE = 0x10;
        /** App: asks the serial number; answer {@link #CMD_SN_NUMBER}. No body. */
        public static final byte CMD_GET_SN = 0x11;
        /** App: asks battery and status; answer {@link #CMD_DEVICE_STATUS}. No body. */
        public static final byte CMD_GET_STATUS = 0x12;
        /** App: sets the density; body: index (1 byte). Answer {@link #CMD_GREY_RESPONSE}. */
        public static final byte CMD_SET_GREY = 0x13;
        /** App: asks version and power-down time; answer {@link #CMD_DATA_RESPONSE}. No body. */
        public static final byte CMD_GET_INFO = 0x14;
        /**
         * App: a print job; body: width in dots (2), height in rows (2), copies (1), density (1),
         * length of the compressed data (4), number of data packets (2). The data is the raster
         * (one bit per dot, set = black, leftmost dot in the high bit; with head 0x07 each row is
         * preceded by its row number modulo 256), compressed with PackBits. Answer
         * {@link #CMD_PRINT_RESPONSE}.
         */
        public static final byte CMD_PRINT_REQUEST = 0x20;
        /** App: one packet of the data; body: packet index (2), bytes. */
        public static final byte CMD_PRINT_DATA = 0x21;
        /** App: all packets sent. No body. */
        public static final byte CMD_PRINT_END = 0x22;
        /** App: feeds the paper out; body: length in dots (2). */
        public static final byte CMD_OUT_PAGE = 0x23;
        /** App: a value the printer asked for; body: item (1), value. */
        public static final byte CMD_DATA = 0x30;
        /** App: prints the self-test page. No body. */
        public static final byte CMD_SELF_TEST = 0x40;
        /** App: restarts the printer in firmware-update mode. No body. */
        public static final byte CMD_ENTER_OTA = 0x41;

        /** Printer: answer to the hello. */
        public static final byte CMD_DEVICE_CONNECTED = (byte) 0x90;
        /** Printer: body: serial number, ASCII. */
        public static final byte CMD_SN_NUMBER = (byte) 0x91;
        /** Printer: body: battery percent (1), status flags (1, see {@link Status}). */
        public static final byte CMD_DEVICE_STATUS = (byte) 0x92;
        /** Printer: body: the density now set (1). */
        public static final byte CMD_GREY_RESPONSE = (byte) 0x93;
        /** Printer: its battery changed (no body); the app asks the status. */
        public static final byte CMD_BATTERY_INFO = (byte) 0x94;
        /** Printer: body: version (3), power-down time in seconds (2). */
        public static final byte CMD_DATA_RESPONSE = (byte) 0x95;
        /** Printer: asks the app for a value; body: item (1, see {@link DataItem}). */
        public static final byte CMD_DATA_REQUEST = (byte) 0x96;
        /** Printer: answer to a print job; body: 0 ready, else the status flags. */
        public static final byte CMD_PRINT_RESPONSE = (byte) 0xA0;
        /** Printer: send the packet with this index (2); an index past the last asks the end. */
        public static final byte CMD_PRINT_DATA_REQUEST = (byte) 0xA1;
        /** Printer: one copy printed; body: number of copies printed so far (1). */
        public static final byte CMD_PRINT_COMPLETE_RESPONSE = (byte) 0xA2;
        /** Printer: the page is printed and waits to be fed out. */
        public static final byte CMD_NEED_OUT_PAGE = (byte) 0xA3;

        private Command() {
        }
    }

    /**
     * Items of {@link Command#CMD_DATA_REQUEST} and {@link Command#CMD_DATA}.
     */
    public static final class DataItem {
        /** Density index, 1 byte. */
        public static final int DENSITY = 1;
        /** Power-down time in seconds, 2 bytes. */
        public static final int POWER_DOWN_TIME = 2;

        private DataItem() {
        }
    }

    /**
     * Status flags of the printer; 0 is ready.
     */
    public static final class Status {
        public static final int NO_PAPER = 0x01;
        public static final int COVER_OPEN = 0x02;
        public static final int OVERHEAT = 0x04;

        private Status() {
        }
    }

    /**
     * Control frames: the Bluetooth module's event lines, which start with "+BT:", and its bare
     * "OK" and "ERR" answers.
     */
    public static final class HeaderBytes {
        public static final byte[] header = {'+', 'B', 'T', ':'};
        public static final byte[] shortFrame1 = {'O', 'K'};
        public static final byte[] shortFrame2 = {'E', 'R', 'R'};

        private HeaderBytes() {
        }
    }
}
