/*
 * Drives the app from a text script as a person at the screen would, printing what the screen
 * shows after each step. The stub server is started once for the class and stopped after it. The
 * single test reads every script line up front, launches one Device and sends each line through a
 * switch to that Device's methods. Each line prints exactly one block: the screen after success, a
 * "not enabled" or "failed" note, or an unknown-command line. The device variable is the only
 * state carried between lines, and restart replaces it.
 */
package com.brareno.dingsail.host;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Color;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command's host (run with {@code mvn test -Dtest=Host -Dhost.script=FILE}): starts the
 * backend replacement, creates the app and its launcher activity under Robolectric, then takes the
 * script's commands one a line, as a person at the screen would — screen, click &lt;id-name or
 * text&gt;, type &lt;id-name&gt; &lt;text&gt;, drag &lt;id-name&gt; up|down, back, wait &lt;ms&gt;,
 * shot &lt;file.png&gt;, restart (the process ends, the app starts anew) — and
 * prints after each the resumed activity, the dialogs shown and the visible views. Lines starting
 * with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = {Device.Microphone.class, DeviceCamera.class, DeviceSurface.class, DeviceSurface.Texture.class})
public class Host {

    // Shared by the class-level start and stop methods; static because JUnit runs those without an
    // instance.
    private static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = Device.startServer();
        System.out.println("backend replacement at " + sServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("host.script", "examples/start.txt");
        // The whole script is read before launch, so a missing file fails the test before the app
        // starts.
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        // Runs before the first Device is made, not again on restart.
        Device.framesAsTimePasses();
        Device device = new Device();
        device.launch();
        // The launch state is printed first, so the output begins with the screen before any
        // command.
        System.out.println("> (launch)\n" + device.screen());
        for (String line : lines) {
            // Lines are trimmed first, so an indented "# note" is also skipped.
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The limit of 3 keeps the rest of the line whole: "type text_input hello world" gives
            // ["type", "text_input", "hello world"].
            String[] words = line.split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "screen":
                        break;
                    case "click":
                        // Everything after the first space is the target, so "click 确定 取消" looks
                        // for "确定 取cel"; a bare "click" has no space, and indexOf's -1 + 1 = 0
                        // makes the target "click". On false, continue skips the print below, so
                        // the line is reported once.
                        if (!device.click(line.substring(line.indexOf(' ') + 1).trim())) {
                            System.out.println("> " + line + "\nnot enabled: the tap does nothing\n" + device.screen());
                            continue;
                        }
                        break;
                    case "type":
                        device.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "drag":
                        device.drag(words[1], words.length > 2 ? words[2] : "up");
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        // A missing or non-numeric argument throws a RuntimeException, which the
                        // catch below reports.
                        device.waitMs(Long.parseLong(words[1]));
                        break;
                    case "swipe":
                        device.swipe(line.substring(line.indexOf(' ') + 1).trim());
                        break;
                    case "hold":
                        device.hold(words[1], Long.parseLong(words[2]));
                        break;
                    case "touch":
                        device.touch(line.substring(line.indexOf(' ') + 1).trim());
                        break;
                    case "slide":
                        // This split has no limit: "slide voice record_del 1500" gives from, to
                        // and milliseconds, and extra words are ignored.
                        String[] slide = line.split("\\s+");
                        device.slide(slide[1], slide[2], Long.parseLong(slide[3]));
                        break;
                    case "im":
                        // The limit of 4 keeps spaces in the message: "im tea3001 par2001 好的 明天"
                        // sends "好的 明天".
                        String[] im = line.split("\\s+", 4);
                        device.imSend(im[1], im[2], im[3]);
                        break;
                    case "image":
                        // With no colour given, #3366CC is used; a colour parseColor cannot read
                        // throws and is reported as a failure.
                        device.storeImage(words[1], Color.parseColor(words.length > 2 ? words[2] : "#3366CC"));
                        break;
                    case "push":
                        device.openPush();
                        break;
                    case "tap":
                        // Only the exact word "bottom" selects the bottom tap; anything else, or
                        // nothing, gives false.
                        device.tap(words[1], words.length > 2 && words[2].equals("bottom"));
                        break;
                    case "restart":
                        // The old device quits before the new one is created and launched; later
                        // lines use the new one.
                        device.quit();
                        device = new Device();
                        device.launch();
                        break;
                    case "rotate":
                        device.recreate();
                        break;
                    case "shot":
                        device.shot(new File(words[1]));
                        break;
                    default:
                        // continue skips the screen print, so an unknown command prints only this
                        // line.
                        System.out.println("unknown command: " + line);
                        continue;
                }
            } catch (RuntimeException e) {
                // A failing command ends neither the loop nor the test; the script goes on with
                // the next line.
                System.out.println("> " + line + "\nfailed: " + e);
                e.printStackTrace(System.out);
                continue;
            }
            System.out.println("> " + line + "\n" + device.screen());
        }
    }
}
