/*
 * Exercises Indexer and Searcher end to end: each test writes UTF-8 text files into a temporary
 * folder, runs Indexer.main over it, then queries Searcher directly or captures what MainSearch
 * prints. removeIndex deletes the index folder before each test, so every test starts without an
 * index.
 */
package searcher;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SearcherTest {
	@Rule
	public TemporaryFolder docs=new TemporaryFolder();

	@Before
	public void removeIndex(){	//Surefire runs in target/, so this is the tests' own index
		// listFiles is null when the index folder does not exist; the files go first because
		// File.delete fails on a non-empty directory.
		File[] files=Searcher.INDEX_PATH.listFiles();
		if(files!=null){
			for(File f:files){
				f.delete();
			}
		}
		Searcher.INDEX_PATH.delete();
	}

	private void write(String name,String text) throws Exception{
		Files.write(new File(docs.getRoot(),name).toPath(),text.getBytes(StandardCharsets.UTF_8));
	}

	private void index() throws Exception{
		Indexer.main(new String[]{docs.getRoot().getPath()});
	}

	private String captureOut(Runnable job){
		PrintStream old=System.out;
		ByteArrayOutputStream buf=new ByteArrayOutputStream();
		// Autoflush makes everything printed reach buf before it is decoded; the finally restores
		// the real stream even if job throws.
		System.setOut(new PrintStream(buf,true,StandardCharsets.UTF_8));
		try{
			job.run();
		}finally{
			System.setOut(old);
		}
		return new String(buf.toByteArray(),StandardCharsets.UTF_8);
	}

	@Test
	public void indexThenSearchPrintsMatchingFiles() throws Exception{
		write("a.txt","人民解放军保守秘密");
		write("b.txt","秘密：解放以后公开");
		write("c.txt","解放初期的故事");
		index();
		String out=captureOut(()->MainSearch.main(new String[0]));
		assertTrue(out.contains("Filename:a.txt\n")&&out.contains("Filename:b.txt\n"));
		assertFalse(out.contains("Filename:c.txt"));
		assertTrue(out.contains("COUNT:2\n"));
		assertTrue(out.contains("<font color='red'>秘密</font>"));
		assertTrue(out.endsWith("Execute Successfully!\n"));
	}

	@Test
	public void noMatchGivesEmptyList() throws Exception{
		write("a.txt","人民解放军保守秘密");
		index();
		Searcher searcher=new Searcher();
		// a.txt contains 解放 but not 天空, yet the result is empty, so every query term must match.
		String out=captureOut(()->assertTrue(searcher.search(new String[]{"解放","天空"}).isEmpty()));
		assertTrue(out.contains("No match"));
	}

	@Test
	public void searchSeesReindexedFolder() throws Exception{
		write("a.txt","人民解放军保守秘密");
		index();
		Searcher searcher=new Searcher();
		String[] query={"解放","秘密"};
		assertEquals(Arrays.asList("a.txt"),searcher.search(query));
		write("b.txt","秘密：解放以后公开");
		index();
		// The same Searcher instance is expected to see b.txt after reindexing, not a stale view
		// of the old index.
		assertEquals(2,searcher.search(query).size());
		//a failed run keeps the index it would have replaced
		assertThrows(NullPointerException.class,()->Indexer.main(new String[]{new File(docs.getRoot(),"missing").getPath()}));
		assertEquals(2,searcher.search(query).size());
	}

	@Test
	public void noIndexUntilIndexed() throws Exception{
		Searcher searcher=new Searcher();
		assertTrue(searcher.noIndex());
		Searcher.INDEX_PATH.mkdir();
		// An empty index folder still counts as no index.
		assertTrue(searcher.noIndex());
		write("a.txt","解放");
		index();
		assertFalse(searcher.noIndex());
	}
}
