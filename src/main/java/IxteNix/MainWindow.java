/*
 * Lets the user move one program installation's global settings, and the settings files of its
 * companies, to new directories. The constructor builds and shows the form, then loads the global
 * settings file from the folder above the temp directory; the program directory button loads a
 * different one, and the other directory buttons only fill text fields. The search button scans
 * the chosen companies directory for .settings files, points the global settings at the
 * destination fields, warns where a company's paths leave the expected layout and retargets each
 * company. The save button writes the global settings and then every company from the last search,
 * so companies is the state these two steps share.
 */
package IxteNix;

import java.awt.HeadlessException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.jdesktop.layout.GroupLayout;

public class MainWindow extends javax.swing.JFrame {

    
    
    //Settings
    private Settings settings;
    /**
     * The folder above the temp directory, with a trailing separator: a temp directory of
     * /opt/app/Temp/ gives /opt/app/. It is computed when the object is created, before the
     * constructor body runs, so Settings must already return a temp directory.
     */
    private final String currentdir = new File(Settings.getTempDirectory()).getParentFile().getAbsolutePath() + File.separator;
    
    //Companies
    private List<File> settingfiles;
    /**
     * Filled by the search button and written by the save button; it stays empty until a search,
     * and each new search replaces it.
     */
    private List<Company> companies = new ArrayList<>(); 
      
    
    /**
     * Creates new form MainWindow
     */
     public MainWindow() {
         
        // The layout is built before any field is filled; the program directory field also serves
        // as the start folder for its chooser.
        initComponents();   
        setVisible(true);
        jTextFieldProgramDirectory.setText(currentdir);
        getSettingsFile(currentdir); 
        
    }

     /**
      * Exposes the black message pane to code outside the form; the form itself only sets its
      * colour.
      */
     public JTextPane getTextPane(){
         return jTextPaneMessages;
     }
         
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // All widgets are created first, so the listeners and layouts below can refer to any of
        // them.
        jTextFieldProgramDirectory = new javax.swing.JTextField();
        jButtonProgramDirectory = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabelSourceDirectory = new javax.swing.JLabel();
        jTextFieldSourceProgramDirectory = new javax.swing.JTextField();
        jLabelDestinationProgramDirectory = new javax.swing.JLabel();
        jTextFieldDestinationProgramDirectory = new javax.swing.JTextField();
        jButtonDestinationProgramDirectory = new javax.swing.JButton();
        jLabelCompaniesDirectory = new javax.swing.JLabel();
        jTextFieldCompaniesDirectory = new javax.swing.JTextField();
        jLabelDestinationCompaniesDirectory = new javax.swing.JLabel();
        jTextFieldDestinationCompaniesDirectory = new javax.swing.JTextField();
        jButtonDestinationCompaniesDirectory = new javax.swing.JButton();
        jButtonCompaniesDirectory = new javax.swing.JButton();
        jLabelSettingsFileCompaniesDirectory = new javax.swing.JLabel();
        jTextFieldSettingsFileCompaniesDirectory = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jCheckBoxsUploadSettings = new javax.swing.JCheckBox();
        jButtonSearchSettingFiles = new javax.swing.JButton();
        jButtonSaveAllSettings = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextPaneMessages = new javax.swing.JTextPane();

        // Closing the window ends the whole program, not just the form.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // Each button forwards to a handler method; the four directory buttons open a directory
        // chooser.
        jButtonProgramDirectory.setText("Program Directory");
        jButtonProgramDirectory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonProgramDirectoryActionPerformed(evt);
            }
        });

        jLabelSourceDirectory.setText("Source Program Directory:");

        // Read-only: filled from the loaded settings, not typed.
        jTextFieldSourceProgramDirectory.setEditable(false);

        jLabelDestinationProgramDirectory.setText("Destination Program Directory");

        jButtonDestinationProgramDirectory.setText("Destination Program Directory");
        jButtonDestinationProgramDirectory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDestinationProgramDirectoryActionPerformed(evt);
            }
        });

        jLabelCompaniesDirectory.setText("Search Comapnies Directory");

        jLabelDestinationCompaniesDirectory.setText("Destination Companies Directory");

        jButtonDestinationCompaniesDirectory.setText("Destination Companies Directory");
        jButtonDestinationCompaniesDirectory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDestinationCompaniesDirectoryActionPerformed(evt);
            }
        });

        jButtonCompaniesDirectory.setText("Companies Directory");
        jButtonCompaniesDirectory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCompaniesDirectoryActionPerformed(evt);
            }
        });

        jLabelSettingsFileCompaniesDirectory.setText("Settings file Comapnies Directory");

        // Also read-only: it shows the companies directory stored in the loaded settings, which
        // the search uses to build the expected company paths.
        jTextFieldSettingsFileCompaniesDirectory.setEditable(false);

        // Top panel: a column of right-aligned labels beside a column of fields, where three rows
        // end with a chooser button.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(25, 25, 25)
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabelDestinationProgramDirectory)
                                    .add(jLabelSourceDirectory)))
                            .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabelDestinationCompaniesDirectory)))
                        .add(15, 15, 15))
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, jLabelSettingsFileCompaniesDirectory)
                            .add(GroupLayout.TRAILING, jLabelCompaniesDirectory))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTextFieldSettingsFileCompaniesDirectory)
                    .add(jTextFieldSourceProgramDirectory)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jTextFieldDestinationCompaniesDirectory, GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonDestinationCompaniesDirectory))
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(jTextFieldDestinationProgramDirectory)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jButtonDestinationProgramDirectory))
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(jTextFieldCompaniesDirectory)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jButtonCompaniesDirectory))))
        );
        // Rows from top to bottom: source program, destination program, settings-file companies
        // directory, search companies directory, destination companies directory.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelSourceDirectory)
                    .add(jTextFieldSourceProgramDirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelDestinationProgramDirectory)
                    .add(jTextFieldDestinationProgramDirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButtonDestinationProgramDirectory))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextFieldSettingsFileCompaniesDirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelSettingsFileCompaniesDirectory))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextFieldCompaniesDirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButtonCompaniesDirectory)
                    .add(jLabelCompaniesDirectory))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextFieldDestinationCompaniesDirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButtonDestinationCompaniesDirectory)
                    .add(jLabelDestinationCompaniesDirectory))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Defaults to on. When ticked, each company is saved as not uploaded, so it is uploaded on
        // program start. It is read only when searching, so changing it afterwards needs a new
        // search.
        jCheckBoxsUploadSettings.setSelected(true);
        jCheckBoxsUploadSettings.setText("Upload settings files to server on program start");

        jButtonSearchSettingFiles.setText("Search for setting files in the selected companies directory");
        jButtonSearchSettingFiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchSettingFilesActionPerformed(evt);
            }
        });

        jButtonSaveAllSettings.setText("Save all setting files");
        jButtonSaveAllSettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveAllSettingsActionPerformed(evt);
            }
        });

        // Action row: the search button on the left, then a stretching gap, with the upload
        // checkbox and the save button on the right.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jButtonSearchSettingFiles)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jCheckBoxsUploadSettings)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jButtonSaveAllSettings)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jCheckBoxsUploadSettings)
                    .add(jButtonSearchSettingFiles)
                    .add(jButtonSaveAllSettings))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jTextPaneMessages.setBackground(new java.awt.Color(0, 0, 0));
        jScrollPane2.setViewportView(jTextPaneMessages);

        // Window layout: the program directory row, the directory panel, the action row and the
        // message area, all at full width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jScrollPane2)
                    .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(jTextFieldProgramDirectory)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jButtonProgramDirectory)))
                .addContainerGap())
        );
        // Only the message area grows with the window, from a preferred height of 292; the rows
        // above keep their preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jTextFieldProgramDirectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButtonProgramDirectory))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the window to the preferred sizes of its contents.
        pack();
    }

    /**
     * A cancelled chooser returns an empty string, which getSettingsFile ignores, so the settings
     * already loaded stay.
     */
    private void jButtonProgramDirectoryActionPerformed(java.awt.event.ActionEvent evt) {
        String directory = DirectoryChooser(jTextFieldProgramDirectory);
        getSettingsFile(directory);
        
    }
    
    /**
     * Loads the global settings from a file named exactly .settings directly inside directory,
     * which must end with a separator, and fills the directory fields from it. The destination
     * fields default to the same program folder and its Companies subfolder.
     */
    private void getSettingsFile(String directory) {
         
        // An empty directory means the chooser was cancelled: nothing is loaded and nothing is
        // logged.
        if(!directory.equals("")){
            
            File SettingsFile = new File(directory+".settings");
            if (SettingsFile.exists() && SettingsFile.isFile()){
                settings = new Settings(directory, false);
                // The source folder is the temp directory cut before its last "Temp", e.g.
                // /opt/app/Temp/ gives /opt/app/.
                jTextFieldSourceProgramDirectory.setText(Settings.getTempDirectory().substring(0, Settings.getTempDirectory().lastIndexOf("Temp")));
                jTextFieldSettingsFileCompaniesDirectory.setText(Settings.getCompaniesDirectory());
                // The stored companies directory is offered for searching only if it exists on
                // this machine; otherwise Companies under the chosen program folder is used, e.g.
                // /opt/app/Companies/.
                if(new File(Settings.getCompaniesDirectory()).exists()){
                    jTextFieldCompaniesDirectory.setText(Settings.getCompaniesDirectory());
                }else{
                    jTextFieldCompaniesDirectory.setText(directory+"Companies"+File.separator);
                }
                jTextFieldDestinationProgramDirectory.setText(directory);   
                jTextFieldDestinationCompaniesDirectory.setText(directory + "Companies" + File.separator);
                Main.getLogger().info("Settings file found and processed");
            }else{
                Main.getLogger().error("No settings file found.");
            }
        }
    }
    
    /**
     * The chooser's result is not used: on cancel the field keeps its text, and the companies
     * destination is rebuilt from that text either way, e.g. /new/app/ gives /new/app/Companies/.
     */
    private void jButtonDestinationProgramDirectoryActionPerformed(java.awt.event.ActionEvent evt) {
        DirectoryChooser(jTextFieldDestinationProgramDirectory);
        jTextFieldDestinationCompaniesDirectory.setText(jTextFieldDestinationProgramDirectory.getText() + "Companies" + File.separator);
    }

    /**
     * Changes only the text field; its value is read when the search runs.
     */
    private void jButtonDestinationCompaniesDirectoryActionPerformed(java.awt.event.ActionEvent evt) {
        DirectoryChooser(jTextFieldDestinationCompaniesDirectory);
    }

    /**
     * Changes only the text field; the search reads it when it starts.
     */
    private void jButtonCompaniesDirectoryActionPerformed(java.awt.event.ActionEvent evt) {
        DirectoryChooser(jTextFieldCompaniesDirectory);
    }

    /**
     * Builds the company list from the search companies directory. Every field value is read at
     * the moment of the click, so later edits take effect only after a new search.
     */
    private void jButtonSearchSettingFilesActionPerformed(java.awt.event.ActionEvent evt) {

        // Names are matched exactly, ignoring case, so each company folder at any depth below
        // contributes its .settings file.
        settingfiles = searchFile(".settings",new File(jTextFieldCompaniesDirectory.getText()));
        // An empty result is logged as an error, but processing goes on, and the global settings
        // below are still changed.
        if(settingfiles.isEmpty()){
            Main.getLogger().error("No companies settings file found in the selected folder.");
        }else{
            Main.getLogger().info(settingfiles.size() + " companies settings file found in the selected folder.");
        }
        
        //Change current user settings
        Settings.setCurrentDirectory(jTextFieldDestinationProgramDirectory.getText()); 
        Settings.setCompaniesDirectory(jTextFieldDestinationCompaniesDirectory.getText());
        
        // A fresh list replaces the previous search, so saving never writes companies from an
        // older search.
        companies = new ArrayList<>();
        settingfiles.forEach((settingsfile) -> {
            Company company = new Company(settingsfile);
            
            String companyname = company.getName();
            // The last character of the company's temp directory is taken as its separator, so the
            // expected paths below use the style the file was written with; C:\P\Temp\ gives a
            // backslash on any platform.
            String Fileseparator = company.getSettings().getTempDirectory().substring(company.getSettings().getTempDirectory().length()-1);
            
            //Check the company settings
            if (!company.getSettings().getStorageDirectory().equalsIgnoreCase(jTextFieldSettingsFileCompaniesDirectory.getText() + companyname + Fileseparator + "Downloads" + Fileseparator ))
                Main.getLogger().warn("The Storage directory for the company: " + companyname + " differs: \n" + company.getSettings().getStorageDirectory() + " should be: \n" + jTextFieldSettingsFileCompaniesDirectory.getText() + companyname + Fileseparator + "Downloads" + Fileseparator );
                
                
            // The move directory should be the Uploaded folder inside Downloads, e.g.
            // C:\P\Companies\Depot\Downloads\Uploaded\.
            if(!company.getSettings().getFTPMoveDirectory().equalsIgnoreCase(jTextFieldSettingsFileCompaniesDirectory.getText() + companyname + Fileseparator + "Downloads" + Fileseparator + "Uploaded" + Fileseparator))
                Main.getLogger().warn("The FTP move directory for the company: " + companyname + " differs: \n" + company.getSettings().getFTPMoveDirectory() + " should be: \n" + jTextFieldSettingsFileCompaniesDirectory.getText() + companyname + Fileseparator + "Downloads" + Fileseparator + "Uploaded" + Fileseparator);

            // The temp directory should be Temp beside Downloads, e.g. C:\P\Companies\Depot\Temp\.
            if(!company.getSettings().getTempDirectory().equalsIgnoreCase(jTextFieldSettingsFileCompaniesDirectory.getText() + companyname + Fileseparator + "Temp" + Fileseparator))
                Main.getLogger().warn("The Temp directory for the company: " + companyname +" differs: \n" + company.getSettings().getTempDirectory() + " should be: \n" + jTextFieldSettingsFileCompaniesDirectory.getText() + companyname + Fileseparator + "Temp" + Fileseparator);
           
                        
            //Change the companysettings
            company.getSettings().setCompanyDirectory(jTextFieldDestinationCompaniesDirectory.getText() + Globals.ReplaceSpecialChars(companyname) + File.separator);            
            company.getSettings().setSearchDirectory("");
            company.getSettings().setUploaded(!jCheckBoxsUploadSettings.isSelected()); 
            companies.add(company);
        });
       // Logged after the loop, even when no files were found.
       Main.getLogger().info("Companies settings changed.");
    }

    
    /**
     * Only a search fills companies; before one, only the global settings are saved. Global
     * settings are saved before the company files.
     */
    private void jButtonSaveAllSettingsActionPerformed(java.awt.event.ActionEvent evt) {
        Settings.Save();
        companies.forEach((company) -> {
            company.getSettings().Save();
        }); 
        
        Main.getLogger().info("Settings file saved");
    } 
     
    // Searches for a file name in a given directory
    private List<File> searchFile(String name, File file)
    { 
        // Searches depth first in listFiles order: a subfolder is searched fully before the next
        // entry is checked, and a folder whose name matches is entered, not returned.
        List<File> found = new ArrayList<>();
        try{
            File[] list = file.listFiles();
            // listFiles gives null for a plain file, a missing path or an I/O error, which yields
            // an empty list.
            if (list != null){   
                for (File fil : list)
                {
                    if (fil.isDirectory())
                    {
                        found.addAll(searchFile(name, fil));
                    }
                    else if (fil.getName().equalsIgnoreCase(name))
                    { 
                        found.add(fil);
                    } 
                }
            }
            return found;
        }catch(StackOverflowError ex){
            return null;
        }
    }

    /**
     * Opens a folder-only chooser at the field's current path. On approval the chosen path gets a
     * trailing separator, so callers can append names such as Companies or .settings directly, and
     * it is both written to the field and returned; on cancel the field is kept and an empty
     * string is returned.
     */
    private String DirectoryChooser(JTextField textfield) throws HeadlessException {
        JFileChooser fc = new JFileChooser(textfield.getText());  
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            textfield.setText(file.getAbsolutePath() + File.separator);
            return file.getAbsolutePath() + File.separator;
        } else {
            return "";
        }
    }
    


    /**
     * The widgets are created in initComponents; the handlers read the text fields and the
     * checkbox at the time of each click.
     */
    private javax.swing.JButton jButtonCompaniesDirectory;
    private javax.swing.JButton jButtonDestinationCompaniesDirectory;
    private javax.swing.JButton jButtonDestinationProgramDirectory;
    private javax.swing.JButton jButtonProgramDirectory;
    private javax.swing.JButton jButtonSaveAllSettings;
    private javax.swing.JButton jButtonSearchSettingFiles;
    private javax.swing.JCheckBox jCheckBoxsUploadSettings;
    private javax.swing.JLabel jLabelCompaniesDirectory;
    private javax.swing.JLabel jLabelSettingsFileCompaniesDirectory;
    private javax.swing.JLabel jLabelDestinationCompaniesDirectory;
    private javax.swing.JLabel jLabelDestinationProgramDirectory;
    private javax.swing.JLabel jLabelSourceDirectory;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField jTextFieldCompaniesDirectory;
    private javax.swing.JTextField jTextFieldDestinationCompaniesDirectory;
    private javax.swing.JTextField jTextFieldDestinationProgramDirectory;
    private javax.swing.JTextField jTextFieldProgramDirectory;
    private javax.swing.JTextField jTextFieldSettingsFileCompaniesDirectory;
    private javax.swing.JTextField jTextFieldSourceProgramDirectory;
    private javax.swing.JTextPane jTextPaneMessages;

}
